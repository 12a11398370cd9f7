/*
 * Supplies two executors: one that posts each command onto a Handler bound to the main looper, and
 * a t built around the executor passed to the constructor; a() and b() hand these out.
 */
package androidx.work.impl.utils.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.t;

import java.util.concurrent.Executor;

public class c implements b {
    final Handler b = new Handler(Looper.getMainLooper());
    private final Executor c = new Executor() {
		@Override
		public void execute( Runnable command){
			// Commands run later on the main thread, in the order they were posted, never on the
			// calling thread.
			c.this.b.post(command);
		}
	};
    private final t a;

    public c( Executor executor){
        this.a = new t(executor);
    }

    @Override
    public Executor a(){
        return this.c;
    }

    @Override
    public t b(){
        return this.a;
    }
}
