/*
 * Declares a scheduler taking an application context and a first Task, with a private nested
 * subclass of ExecutorBase named Task2.
 */
package app.scheduling;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import div.view.ExecutorBase;

public final class WorkScheduler {
    static {
        TimeUnit.DAYS.toMillis(1L);
    }

    private static final class Task2 extends ExecutorBase {
        public Task2() {
            super();
            throw null;
        }
    }

    public WorkScheduler(Context appContext, Task first) {
        new Task2();
        throw null;
    }
}
