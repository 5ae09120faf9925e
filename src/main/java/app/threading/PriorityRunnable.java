/*
 * Sets the running thread's priority to 0, Android's default level, before running the wrapped
 * task.
 */
package app.threading;

final class PriorityRunnable implements Runnable {
    private final Runnable task;

    public PriorityRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(0);
        task.run();
    }
}
