/*
 * Posts each bio-load outcome to the main looper as a BioResultToast, so the toast is made on the
 * UI thread whichever thread calls onResult.
 */
package app.equalizer.screen;

import android.os.Handler;
import android.os.Looper;

final class BioLoadCallback implements WikiBio.BioCallback {
    final BioClickListener clickListener;

    BioLoadCallback(BioClickListener listener) {
        this.clickListener = listener;
    }

    public final void onResult(WikiBio.BioCallback.BioError error) {
        new Handler(Looper.getMainLooper()).post(new BioResultToast(this, error));
    }

}
