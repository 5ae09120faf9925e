/*
 * Runs on the success listener's executor; under the owner's lock it rechecks that a listener is
 * set and passes it the value from task.k().
 */
package app.tasks;

import androidx.fragment.app.s_2;

final class SuccessRunnable implements Runnable {
    final ExecutorSuccessListener owner;
    final s_2 task;
    SuccessRunnable(ExecutorSuccessListener owner, s_2 task) {
        this.owner = owner;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        synchronized (this.owner.lock) {
            if (this.owner.listener != null) {
                this.owner.listener.onSuccess(this.task.k());
            }
        }
    }
}
