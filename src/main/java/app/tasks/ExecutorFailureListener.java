/*
 * Forwards only unsuccessful completions to a FailureListener: when task.o() is false it schedules
 * a FailureRunnable on the executor, which passes task.i() to the listener under the shared lock.
 */
package app.tasks;

import androidx.fragment.app.s_2;

import java.util.concurrent.Executor;

final class ExecutorFailureListener<ResultT> implements CompletionHandler<ResultT> {
    final FailureListener listener;
    private final Executor executor;
    final Object lock = new Object();

    public ExecutorFailureListener(Executor executor, FailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override // app.tasks.CompletionHandler
    public final void onComplete(s_2 task) {
        // Completions where o() is true go to the success path and are ignored here.
        if (task.o()) {
            return;
        }
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        this.executor.execute(new FailureRunnable(this, task));
    }
}
