/*
 * Runs the headphone detail activity from open to exit. openDetail picks or creates the headphone
 * from the intent before the layout is built. saveHeadphone turns the temporary calibration and
 * equalization into the stored profile and queues a database write, while showExitConfirm throws
 * them away instead. Both exits call restoreState before finish, which writes back the legacy-mode
 * preference, music volume and equalizer state kept in the activity's fields.
 */
package app.headphone.detail;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.detailactivity.HPDetailActivity;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import app.dialog.DialogStyler;
import headphones.db.HeadphoneDbManager;
import requests.BackupRequest;

/**
 * Opens, saves and leaves the headphone detail wizard.
 */
public final class HeadphoneDetailHelper {

    /**
     * Detail mode 55 edits the headphone at "list pos" of the shared list; any other mode (44)
     * measures a new one. Then builds the screen.
     */
    public static void openDetail(HPDetailActivity activity) {
        int mode = activity.getIntent().getIntExtra("detail mode", 44);
        if (mode == 55) {
            int position = activity.getIntent().getIntExtra("list pos", 0);
            // This is an index into the shared headphones list: a missing extra gives position 0,
            // and an out-of-range position throws.
            activity.headphone = HeadphonesEqualizer.headphones.get(position);
            // Later, true selects UPDATE_HP over ADD_HP and the go_back_lose message in the exit
            // dialog.
            activity.sessionActive = true;
        } else {
            activity.headphone = new Headphone();
            activity.sessionActive = false;
        }
        activity.initLayout();
    }

    /**
     * The new calibration and its equalization become the headphone's profile; a new headphone is
     * added (and flagged for the main screen to select), an edited one updated.
     */
    public static void saveHeadphone(HPDetailActivity activity) {
        Headphone headphone = activity.headphone;
        // A calibration without measurements leaves the old profile in place, and tempProfile is
        // cleared in both cases.
        if (headphone.tempProfile != null && headphone.tempProfile.measurements != null) {
            headphone.profile = headphone.tempProfile;
        }
        headphone.tempProfile = null;
        // A flat equalization (every bar at 50) is made only when neither a new nor an old one
        // exists, so a brand-new headphone still gets one to copy below.
        if (headphone.tempProfileEq == null && headphone.profileEqualization == null) {
            DetailEqualizerHelper.generateVoidProfileEq(headphone);
        }
        if (headphone.tempProfileEq != null) {
            headphone.profileEqualization = headphone.tempProfileEq.getCopy();
            headphone.profileEqualization.hasTransformedToPercLevel = true;
            headphone.tempProfileEq = null;
        }
        // Presets are added only to a headphone with no equalizations at all.
        if (headphone.equalizations.isEmpty()) {
            DetailEqualizerHelper.loadDefaultEqualizations(headphone);
        }
        HeadphoneDbManager.getInstance(activity);
        // A new headphone also sets "has add hp" to true in the provider before its ADD_HP task is
        // queued.
        if (activity.sessionActive) {
            HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.UPDATE_HP, headphone));
        } else {
            ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().put(true, "has add hp");
            HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.ADD_HP, headphone));
        }
        restoreState(activity);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * Asks before leaving; leaving drops what was not saved.
     */
    public static void showExitConfirm(final HPDetailActivity activity) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.content(activity.getString(activity.sessionActive ? R.string.go_back_lose : R.string.discardnewhp));
        builder.positiveText(activity.getString(R.string.yes));
        builder.negativeText(activity.getString(R.string.no));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Tones stop first, then the temporary data is dropped, so nothing unsaved stays
                // on a headphone that may be the shared list's own object.
                DetailEqualizerHelper.stopTestButtons(activity);
                activity.headphone.tempProfile = null;
                activity.headphone.tempProfileEq = null;
                restoreState(activity);
                activity.finish();
            }
        });
        DialogStyler.apply(builder, activity);
        if (!activity.isFinishing()) {
            builder.show();
        }
    }

    /**
     * Hands back what onCreate set aside: the legacy-mode preference, the music volume and a
     * running equalizer.
     */
    static void restoreState(HPDetailActivity activity) {
        ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().put(activity.legacyMode, "pref_legacymode");
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        try {
            // A refused volume change is ignored, so the equalizer restart below still runs.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, activity.originalVolume, 0);
        } catch (SecurityException ignored) {
        }
        if (activity.equalizerActive) {
            // The equalizer is restarted only if it was running when the activity set its state
            // aside.
            EqualizerController.getInstance(activity).start();
        }
    }
}
