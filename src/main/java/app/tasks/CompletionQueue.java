/*
 * Holds completion handlers in FIFO order and runs them against a task when drained. Enqueue and
 * each poll happen under one lock, and the running flag lets only one thread run the drain loop at
 * a time.
 */
package app.tasks;

import androidx.fragment.app.s_2;

import java.util.ArrayDeque;

final class CompletionQueue<ResultT> {
    private final Object lock = new Object();
    private ArrayDeque pending;
    private boolean running;

    public final void drain(s_2 task) {
        synchronized (this.lock) {
            // With no handler ever queued, or another thread already draining, return at once; the
            // active drainer also picks up handlers enqueued meanwhile.
            if (this.pending == null || this.running) {
                return;
            }
            this.running = true;
        }
        while (true) {
            CompletionHandler<ResultT> handler;
            synchronized (this.lock) {
                handler = (CompletionHandler) this.pending.poll();
                if (handler == null) {
                    this.running = false;
                    return;
                }
            }
            // Handlers run outside the lock, so one may enqueue more handlers without blocking on
            // it.
            handler.onComplete(task);
        }
    }

    public final void enqueue(CompletionHandler<ResultT> handler) {
        synchronized (this.lock) {
            if (this.pending == null) {
                this.pending = new ArrayDeque();
            }
            this.pending.add(handler);
        }
    }
}
