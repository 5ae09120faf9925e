/*
 * Reset action set on the start button by DetailViews.initDetailView. It replaces the temporary
 * profile with an empty HPProfile, drops the pending equalization, greys the icons and requests
 * record permission again.
 */
package app.headphone.detail;

import android.view.View;

import com.solleria.headphonetools.activities.detailactivity.HPDetailActivity;
import com.solleria.headphonetools.items.HPProfile;

final class ResetEqualizerClickListener implements View.OnClickListener {
    final HPDetailActivity activity;

    ResetEqualizerClickListener(HPDetailActivity activity) {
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
