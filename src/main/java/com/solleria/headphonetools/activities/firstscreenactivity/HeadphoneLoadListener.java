/*
 * Single-use listener that, once the database queue finishes, unregisters itself and asks the
 * activity to load the selected headphone. DatabaseUpdateListener registers it before enqueueing
 * ADD_HP for the default headphone.
 */
package com.solleria.headphonetools.activities.firstscreenactivity;

import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import java.util.ArrayList;

import headphones.db.HeadphoneDbManager;
import requests.BackupRequest;

final class HeadphoneLoadListener implements HeadphoneDbManager.TaskListener {
    final FirstScreenActivity activity;
    HeadphoneLoadListener(FirstScreenActivity firstScreenActivity) {
        activity = firstScreenActivity;
    }

    @Override
    public final void onTaskCompleted(HeadphoneDbManager.DatabaseTask.TaskType taskType) { }
    @Override
    public final void onQueueFinished(HeadphoneDbManager.DatabaseTask.TaskType taskType) {
        ArrayList headphones = HeadphonesEqualizer.headphones;
        // Removed before loading so that a later queue finishing does not trigger a second load.
        HeadphoneDbManager.removeListener(this);
        activity.loadSelectedHeadphone();
    }
    @Override
    public final void onTaskStarting() {}
    @Override
    public final void onTaskProgress(BackupRequest backupRequest) {}
}
