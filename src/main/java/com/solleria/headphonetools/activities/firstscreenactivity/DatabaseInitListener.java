/*
 * Waits for the database task queue to drain and then loads the default database into the
 * activity.
 */
package com.solleria.headphonetools.activities.firstscreenactivity;

import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import java.util.ArrayList;

import headphones.db.HeadphoneDbManager;
import requests.BackupRequest;

final class DatabaseInitListener implements HeadphoneDbManager.TaskListener {
    final FirstScreenActivity activity;
    DatabaseInitListener(FirstScreenActivity firstScreenActivity) {
        activity = firstScreenActivity;
    }

    @Override
    public final void onTaskCompleted(HeadphoneDbManager.DatabaseTask.TaskType taskType) { }
    @Override
    public final void onQueueFinished(HeadphoneDbManager.DatabaseTask.TaskType taskType) {
        ArrayList headphones = HeadphonesEqualizer.headphones;

        //Check for other running DatabaseTasks before loading list, if there are, check again
        if (!HeadphoneDbManager.busy) {
            // The listener unregisters itself before loading so that later queue completions do
            // not start a second load.
            HeadphoneDbManager.removeListener(this);
            //Load default database
            FirstScreenActivity.loadDefaultDatabase(activity);
        } else {
            try {
                onQueueFinished(taskType);
            } catch (StackOverflowError ignored) {}
        }
    }
    @Override
    public final void onTaskStarting() {}
    @Override
    public final void onTaskProgress(BackupRequest backupRequest) {}
}
