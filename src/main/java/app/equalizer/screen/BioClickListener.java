/*
 * Handles taps on the artist image area. It resets the bio button to a gray "BIO" label and
 * suggests notification access when the stored flags call for it. It then shows a loading toast
 * and starts WikiBio.loadBio with a BioLoadCallback that keeps a link back to this listener.
 */
package app.equalizer.screen;

import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.notification.NotificationAccessHelper;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.views.FAButton;

final class BioClickListener implements View.OnClickListener {
    /**
     * BioLoadCallback, BioHtmlRunnable and BioResultToast all reach the activity through this
     * field.
     */
    final FirstScreenActivity activity;

    BioClickListener(FirstScreenActivity screen) {
        this.activity = screen;
    }

    @Override
    public final void onClick(View v) {
        ((FAButton) this.activity.findViewById(R.id.loadBio)).setIconText(ContextCompat.getColor(this.activity, R.color.gray), "BIO");
        boolean isInitialized = ((HeadphonesEqualizer) this.activity.getApplicationContext()).getProvider().get("SHOW_NOTIF_PERM", true, Boolean.class);
        if (!(((HeadphonesEqualizer) this.activity.getApplicationContext()).getProvider().get("CAN_ACCESS_NOTIF", false, Boolean.class)) && isInitialized) {
            NotificationAccessHelper.suggestAccess(this.activity, true);
        }

        // A toast whose window token is no longer valid is dropped, so the bio load below still
        // starts.
        try {
            Toast.makeText(v.getContext(), R.string.load_bio_toast_text, Toast.LENGTH_SHORT).show();
        } catch (WindowManager.BadTokenException ignored) {
        }

        WikiBio.loadBio(this.activity, new BioLoadCallback(this));
    }

}
