/*
 * Listens to BackupManager progress for an export begun in settings. Start, step and failure do
 * nothing here, so a failed export gets no message from this callback.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.view.WindowManager;
import android.widget.Toast;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.fragments.helpers.ProgressDialogHelper;
import com.solleria.headphonetools.utils.processes.ProcessTask;
import com.solleria.headphonetools.utils.processes.backup.BackupManager;
import com.solleria.headphonetools.utils.processes.backup.ExportCallback;
import com.solleria.headphonetools.utils.processes.backup.ProcessCodes;

/**
 * Export callback. Only onFinished with EXPORT reacts: it unregisters itself, so a later export
 * does not call it again, then shows success and closes the progress dialog.
 */
final class ExportFinishedCallback implements ExportCallback {

    ExportFinishedCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStep(int code) {
    }

    @Override
    public final void onFailed(ProcessTask task) {
    }

    @Override
    public final void onFinished(int code) {
        // Any other finish code is ignored and leaves this callback registered, still waiting for
        // the export.
        if (code == ProcessCodes.EXPORT) {
            // BackupManager is attached to the fragment's current activity before this callback
            // deregisters.
            BackupManager.attach(fragment.getActivity());
            BackupManager.removeCallback(this);
            // BadTokenException is caught when the window is gone by the time the export ends; the
            // dismiss below still runs.
            try {
                Toast.makeText(fragment.getActivity(), R.string.export_success, Toast.LENGTH_LONG).show();
            } catch (WindowManager.BadTokenException ignored) {
            }
            // Any exception from closing the dialog is swallowed, as it is the last step.
            try {
                ProgressDialogHelper.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    final SettingsFragment fragment;
}
