/*
 * Adapts an OnCompleteListener to the completion queue: each completion, whatever its outcome,
 * becomes a CompleteRunnable on the chosen executor, which calls the listener under the shared
 * lock.
 */
package app.tasks;

import androidx.fragment.app.s_2;

import java.util.concurrent.Executor;

final class ExecutorCompleteListener<ResultT> implements CompletionHandler<ResultT> {
    final OnCompleteListener<ResultT> listener;
    private final Executor executor;
    /**
     * Monitor shared with CompleteRunnable, so the null check there and here use the same lock.
     */
    final Object lock = new Object();

    public ExecutorCompleteListener(Executor executor, OnCompleteListener<ResultT> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override // app.tasks.CompletionHandler
    public final void onComplete(s_2 task) {
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        this.executor.execute(new CompleteRunnable(this, task));
    }
}
