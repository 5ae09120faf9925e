/*
 * Shows the first screen's dialogs and restarts the activity. showDeleteEqualization looks up the
 * selected preset of the activity's current headphone. A user-bound preset gets a confirmation
 * dialog whose negative button removes it; any other preset gets an info dialog with only an OK
 * button. If the selected index is out of range, it enqueues a database INIT_DB task and retries
 * once, guarded by a static flag. restartActivity releases services before scheduling recreation,
 * and showHelp inflates the help layout and wires its button to the billing info dialog.
 */
package com.solleria.headphonetools.activities.firstscreenactivity;

import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.items.Headphone;

import headphones.db.HeadphoneDbManager;
import app.music.DeviceUtils;
import requests.BackupRequest;
import app.dialog.DialogStyler;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Helper class for FirstScreenActivity to display dialogs and restart the activity.
 */
public final class ActivityRestarter {

    /**
     * Static flag that is true only while the single retry in the IndexOutOfBoundsException
     * handler runs. It makes a nested failure skip the retry, and it is cleared in finally so a
     * later call may retry once again.
     */
    private static boolean retryingDelete;

    public static void showDeleteEqualization(final FirstScreenActivity activity) {
        // Try to retrieve affected headphone
        try {
            final Headphone selectedHeadphone = activity.currentHeadphone();
            // An out-of-range selectedEqualization index throws IndexOutOfBoundsException here,
            // for example index 3 on a list of three presets, which sends control to the database
            // re-initialisation branch below.
            Equalization preset =
                    selectedHeadphone.equalizations
                            .get(selectedHeadphone.selectedEqualization);
            // Only presets with isUserBind set may be deleted; a null or non-user preset falls
            // through to the info dialog.
            if (preset != null && preset.isUserBind) {
                //Ask user for confirmation before deleting preset
                try {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                    DialogStyler.style(builder, activity);

                    // The dialog is not shown for a finishing activity, and a BadTokenException
                    // from a window that is already gone is caught below.
                    if (!activity.isFinishing()) {
                        MaterialDialog.Builder confirmDeleteDialog = builder
                                .title(R.string.dialog_deleteequalization_title)
                                .content(R.string.dialog_deleteequalization_content)
                                .cancelable(false)
                                .negativeText(R.string.dialog_deleteequalization_positive);
                        confirmDeleteDialog.positiveText(R.string.dialog_deleteequalization_negative);
                        // The negative button carries the delete action and the positive button
                        // only dismisses. The dialog is not cancelable, so the user must press one
                        // of them.
                        confirmDeleteDialog.callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public final void onNegative(MaterialDialog dialog) {
                                Spinner spinner = (Spinner) activity.findViewById(R.id.spinner2);
                                // The preset is looked up again by the current
                                // selectedEqualization, so the index at click time decides which
                                // preset is unlinked from its parent and removed.
                                if (selectedHeadphone.equalizations.get(selectedHeadphone.selectedEqualization).hasParent) {
                                    //Reset the child marker of the parent preset
                                    selectedHeadphone.equalizations.get(selectedHeadphone.equalizations.get(selectedHeadphone.selectedEqualization).parent).child = 0;
                                }
                                //Now actually delete the preset from this headphone
                                selectedHeadphone.equalizations.remove(selectedHeadphone.equalizations.get(selectedHeadphone.selectedEqualization));
                                // Moves the spinner one entry back after the removal, for example
                                // from position 4 to 3, so it points at the entry before the
                                // deleted one.
                                spinner.setSelection(spinner.getSelectedItemPosition() - 1);

                                // Tells the adapter that the list shrank so the spinner redraws
                                // without the removed preset.
                                activity.equalizationAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public final void onPositive(MaterialDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        confirmDeleteDialog.show();
                    }
                } catch (WindowManager.BadTokenException ignored) {
                }
            } else {
                //Inform user that this only works for self-created presets
                try {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                    DialogStyler.style(builder, activity);

                    if (!activity.isFinishing()) {
                        MaterialDialog.Builder infoBuilder = builder
                                .title(R.string.dialog_deleteequalization_title)
                                .content(R.string.dialog_deleteequalization_loaded)
                                .positiveText(R.string.dialog_ok);
                        infoBuilder.callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public final void onPositive(MaterialDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        infoBuilder.show();
                    }
                } catch (WindowManager.BadTokenException ignored) {
                }
            }
        } catch (IndexOutOfBoundsException e) {
            //Selected equalization is missing: reinitialize the database
            HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.INIT_DB));

            //Retry to show dialogue
            if (!retryingDelete) {
                // The flag is set before the recursive call, so if the index is still out of
                // range, the nested call only enqueues INIT_DB again and does not recurse further.
                retryingDelete = true;
                try {
                    showDeleteEqualization(activity);
                } catch (StackOverflowError er) { //If there are still exceptions, we have a problematic error case
                } finally {
                    // Cleared in finally so the flag is reset even when the nested call ends
                    // abnormally.
                    retryingDelete = false;
                }
            }
        }
    }

    public static void restartActivity(FirstScreenActivity activity) {
        // Services are released before recreation is scheduled.
        activity.releaseServices(true);
        DeviceUtils.recreateLater(activity);
    }

    /**
     * Display the help dialog
     *
     * @param activity Activity in which the dialog is shown
     */
    public static void showHelp(FragmentActivity activity) {
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(activity);
        // Inflated with the application context and no parent, because the dialog supplies the
        // container.
        View view = View.inflate(activity.getApplicationContext(), R.layout.dialog_help, null);

        TextView tipText = (TextView) view.findViewById(R.id.text_tip);
        // The tip string is parsed as HTML, so markup in the resource is rendered as formatting.
        tipText.setText(Html.fromHtml(activity.getString(R.string.dialog_help_tip)));

        Button moreInfo = (Button) view.findViewById(R.id.button_moreinfo);

        moreInfo.setOnClickListener(new OpenBillingInfoListener(activity));

        DialogStyler.style(dialog, activity.getApplicationContext());
        // The second argument wraps the help view in a scroll view so long content stays
        // reachable.
        dialog.customView(view, true);

        if (!activity.isFinishing())
            dialog.show();
    }
}
