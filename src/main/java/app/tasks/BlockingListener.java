/*
 * Lets a thread block until a task reports either outcome: success and failure both count down one
 * shared single-use latch, and await() waits on it.
 */
package app.tasks;

import java.util.concurrent.CountDownLatch;

final class BlockingListener implements SuccessListener<Object>, FailureListener {
    private final CountDownLatch latch = new CountDownLatch(1);

    public final void await() throws InterruptedException {
        this.latch.await();
    }

    @Override // app.tasks.FailureListener
    public final void onFailure(Exception e) {
        this.latch.countDown();
    }

    @Override // app.tasks.SuccessListener
    public final void onSuccess(Object o) {
        this.latch.countDown();
    }
}
