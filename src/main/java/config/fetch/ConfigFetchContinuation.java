/*
 * Task continuation that ignores the task it is chained to and instead passes its captured a_2
 * instance and the two stored tasks, fetchTask then activateTask, to the static a_2.c, returning
 * whatever that call returns.
 */
package config.fetch;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.a_2;

public final class ConfigFetchContinuation implements Continuation {
    public final a_2 config;
    public final Task fetchTask;
    public final Task activateTask;

    public ConfigFetchContinuation(a_2 conf, Task fetchTask, Task activateTask) {
        this.config = conf;
        this.fetchTask = fetchTask;
        this.activateTask = activateTask;
    }

    @Override
    public final Object then(Task task) {
        return a_2.c(this.config, this.fetchTask, this.activateTask);
    }
}
