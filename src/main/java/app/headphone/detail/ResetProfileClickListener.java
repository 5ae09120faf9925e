/*
 * Reset action set on the start button by DetailViews.onSessionStopped. It has the same steps as
 * ResetEqualizerClickListener: empty temporary profile, no pending equalization, grey icons, then
 * a new permission request.
 */
package app.headphone.detail;

import android.view.View;

import com.solleria.headphonetools.activities.detailactivity.HPDetailActivity;
import com.solleria.headphonetools.items.HPProfile;

final class ResetProfileClickListener implements View.OnClickListener {
    final HPDetailActivity activity;

    ResetProfileClickListener(HPDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.headphone.tempProfile = new HPProfile();
        activity.headphone.tempProfileEq = null;
        DetailViews.showHeadphoneIcons(activity);
        DetailViews.retryRecording(activity);
    }
}
