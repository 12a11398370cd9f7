/*
 * Singleton CoreError for cancellation, wrapping an IllegalStateException with the message "Task
 * canceled".
 */
package com.belritra.datacapture.core;

public final class CanceledResult extends CoreError {
  public static final CanceledResult INSTANCE = new CanceledResult();
  
  private CanceledResult() {
    super(new IllegalStateException("Task canceled"), 0);
  }
}
