/*
 * Declares an Executor that also answers a yes/no query through o().
 */
package androidx.work.impl.utils.taskexecutor;

import java.util.concurrent.Executor;

public interface a extends Executor {
  boolean o();
}
