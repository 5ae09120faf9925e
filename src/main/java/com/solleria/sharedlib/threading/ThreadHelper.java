/*
 * Interrupts the thread stored in a BackgroundTask; the task's thread field must be set first.
 */
package com.solleria.sharedlib.threading;

/**
 * Ends a task's thread.
 */
public final class ThreadHelper {

    private ThreadHelper() {
    }

    public static void finish(BackgroundTask task) {
        task.thread.interrupt();
    }
}
