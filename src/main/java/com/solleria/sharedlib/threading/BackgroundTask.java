package com.solleria.sharedlib.threading;

/**
 * A job run on its own thread: the caller makes the thread from the task, keeps it in thread and
 * starts it.
 */
public abstract class BackgroundTask implements Runnable {
    public Thread thread;
}
