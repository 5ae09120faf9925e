/*
 * Posted by ExecutorCompleteListener; on that listener's executor it takes the owner's lock,
 * checks a listener is set, then hands it the task.
 */
package app.tasks;

import androidx.fragment.app.s_2;

final class CompleteRunnable implements Runnable {
    final ExecutorCompleteListener owner;
    final s_2 task;

    CompleteRunnable(ExecutorCompleteListener owner, s_2 task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized(this.owner.lock) {
            if (this.owner.listener != null) {
                this.owner.listener.onComplete(this.task);
            }

        }
    }
}
