/*
 * Declares hooks to cancel a job by id, handle an Intent, and start work from JobParameters.
 */
package app.measurement;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobCallbacks {
    boolean cancelJob(int jobId);

    void handleIntent(Intent intent);

    void onStartJob(JobParameters params);
}
