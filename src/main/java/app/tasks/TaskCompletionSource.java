/*
 * Producer side of a task: it owns one TaskImpl, exposes it through getTask and completes it by
 * forwarding results and exceptions to it.
 */
package app.tasks;

import android.os.ParcelFileDescriptor;

import androidx.fragment.app.s_2;

import app.errors.TaskError;

public final class TaskCompletionSource<ResultT> {
    private final TaskImpl<ResultT> task = new TaskImpl<>();

    public final s_2 getTask() {
        return this.task;
    }

    public final void setResultDescriptor(ParcelFileDescriptor resultDescriptor) {
        // Unchecked cast: no type check happens here, so a mismatch shows up only where the result
        // is read as ResultT.
        this.task.setResult((ResultT) resultDescriptor);
    }

    public final void setErrorInfo(TaskError errorInfo) {
        this.task.setException(errorInfo);
    }

    public final void setException(Exception exception) {
        this.task.trySetException(exception);
    }

    public final void setResult(ResultT result) {
        this.task.trySetResult(result);
    }
}
