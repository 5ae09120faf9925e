/*
 * Builds already-finished tasks and waits for a task's outcome. awaitResult returns at once when
 * n() reports completion; otherwise it registers one BlockingListener for both outcomes on the
 * direct executor and blocks until either fires.
 */
package app.tasks;

import androidx.fragment.app.s_2;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class TaskUtils {
    public static s_2 forResultList(ArrayList c) {
        TaskImpl<ArrayList> task = new TaskImpl<ArrayList>();
        task.setResult(c);
        return task;
    }

    public static s_2 forException(TaskRuntimeException e) {
        TaskImpl<ArrayList> task = new TaskImpl<ArrayList>();
        task.setException(e);
        return task;
    }

    public static <ResultT> ResultT awaitResult(s_2 task) throws ExecutionException, InterruptedException {
        if (task == null) {
            throw new NullPointerException("Task must not be null");
        } else if (task.n()) { // already complete
            if (!task.o()) { // completed without success
                // The failure reported by i() becomes the cause of the thrown ExecutionException.
                throw new ExecutionException(task.i());
            } else {
                return (ResultT) task.k();
            }
        } else {
            // block the calling thread until the task reports either outcome
            BlockingListener listener = new BlockingListener();
            // With the direct executor the callbacks run on whichever thread completes the task,
            // so the latch can be released even while the main thread is the one waiting.
            Executor ex = TaskExecutors.directExecutor;
            task.e(ex, listener);
            task.c(ex, listener);
            // Whichever outcome arrives first releases the wait; o() then picks between throwing
            // and returning.
            listener.await();
            if (!task.o()) {
                throw new ExecutionException(task.i());
            } else {
                return (ResultT) task.k();
            }
        }
    }
}
