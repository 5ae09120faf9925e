package app.equalizer.screen;

import androidx.core.view.q1_2;

/**
 * Wraps each error result in a BioResultToast and posts it, instead of showing a toast inside
 * onResult.
 */
final class BioLoadCallback implements WikiBio.BioCallback {
    final BioClickListener clickListener;

    BioLoadCallback(BioClickListener listener) {
        this.clickListener = listener;
    }

    public final void onResult(WikiBio.BioCallback.BioError error) {
        q1_2.h().post(new BioResultToast(this, error));
    }

}
