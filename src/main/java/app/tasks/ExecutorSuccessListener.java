/*
 * Forwards only successful completions to a SuccessListener: when task.o() is true it schedules a
 * SuccessRunnable on the executor, which passes task.k() to the listener under the shared lock.
 */
package app.tasks;

import androidx.fragment.app.s_2;

import java.util.concurrent.Executor;

final class ExecutorSuccessListener<ResultT> implements CompletionHandler<ResultT> {
    final SuccessListener<? super ResultT> listener;

    private final Executor executor;
    final Object lock = new Object();

    public ExecutorSuccessListener(Executor executor, SuccessListener<? super ResultT> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override // app.tasks.CompletionHandler
    public final void onComplete(s_2 task) {
        // Completions where o() is false go to the failure path, so nothing is scheduled for them.
        if (!task.o()) {
            return;
        }
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        this.executor.execute(new SuccessRunnable(this, task));
    }
}
