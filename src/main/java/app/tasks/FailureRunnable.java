/*
 * Runs on the failure listener's executor; under the owner's lock it rechecks that a listener is
 * set and passes it the exception from task.i().
 */
package app.tasks;

import androidx.fragment.app.s_2;

final class FailureRunnable implements Runnable {
    final ExecutorFailureListener owner;
    final s_2 task;

    FailureRunnable(ExecutorFailureListener owner, s_2 task) {
        this.owner = owner;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        synchronized (this.owner.lock) {
            if (this.owner.listener != null) {
                this.owner.listener.onFailure(this.task.i());
            }
        }
    }
}
