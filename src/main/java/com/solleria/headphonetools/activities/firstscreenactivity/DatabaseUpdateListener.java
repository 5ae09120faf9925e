/*
 * After a database update queue finishes, makes sure the headphone list holds an entry with id
 * "default" before the selected headphone is loaded. If no such entry exists, it registers a
 * HeadphoneLoadListener and enqueues an ADD_HP task with the default headphone. Loading then
 * happens only once that task's queue has finished.
 */
package com.solleria.headphonetools.activities.firstscreenactivity;

import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import java.util.ArrayList;

import headphones.db.HeadphoneDbManager;
import requests.BackupRequest;

final class DatabaseUpdateListener implements HeadphoneDbManager.TaskListener {
    final FirstScreenActivity activity;
    DatabaseUpdateListener(FirstScreenActivity firstScreenActivity) {
        activity = firstScreenActivity;
    }

    @Override
    public final void onTaskCompleted(HeadphoneDbManager.DatabaseTask.TaskType taskType) { }
    @Override
    public final void onQueueFinished(HeadphoneDbManager.DatabaseTask.TaskType taskType) {
        ArrayList headphones = HeadphonesEqualizer.headphones;
        // Unregisters first so that the ADD_HP queue enqueued below does not call this listener
        // again.
        HeadphoneDbManager.removeListener(this);

        //Check for default headphone in updated list
        boolean hasDefaultHp = false;
        for (Object hp : HeadphonesEqualizer.headphones) {
            // Every list element is cast to Headphone, and the scan stops at the first id equal to
            // "default".
            if (((Headphone) hp).id.equals("default")) {
                hasDefaultHp = true;
                break;
            }
        }

        if (!hasDefaultHp) {
            //Add the default headphone and load the selected one afterwards
            HeadphoneDbManager.addListener(new HeadphoneLoadListener(activity));
            HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.ADD_HP, HeadphonesEqualizer.getDefaultHeadphone(activity)));
        } else {
            activity.loadSelectedHeadphone();
        }
    }

    @Override
    public final void onTaskStarting() {}
    @Override
    public final void onTaskProgress(BackupRequest backupRequest) {}
}
