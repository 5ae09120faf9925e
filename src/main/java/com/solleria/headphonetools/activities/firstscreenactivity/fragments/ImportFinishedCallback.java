/*
 * Closes out a backup import once BackupManager reports a step. Only onStep does any work;
 * onStart, onFailed and onFinished are empty.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import com.solleria.headphonetools.activities.firstscreenactivity.fragments.helpers.ProgressDialogHelper;
import com.solleria.headphonetools.utils.processes.ProcessTask;
import com.solleria.headphonetools.utils.processes.backup.BackupManager;
import com.solleria.headphonetools.utils.processes.backup.ExportCallback;

final class ImportFinishedCallback implements ExportCallback {

    ImportFinishedCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStep(int code) {
        // Reattaches BackupManager to the current activity, then unregisters this callback so a
        // later step does not repeat the cleanup.
        BackupManager.attach(fragment.getActivity());
        BackupManager.removeCallback(this);
        // The progress helper is initialised before the dismiss, and any exception from dismissing
        // is swallowed.
        ProgressDialogHelper.init(fragment.getActivity());
        try {
            ProgressDialogHelper.dismiss();
        } catch (Exception ignored) {
        }

    }

    @Override
    public final void onFailed(ProcessTask task) {

    }

    @Override
    public final void onFinished(int code) {
    }

    final SettingsFragment fragment;
}
