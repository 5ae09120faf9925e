/*
 * Turns a bio-load error into a short toast on the clicked activity. NO_CONNECTION shows the
 * no-network text, while NO_BIO and INVALID_ARTIST both show the no-bio-found text. Each toast
 * ignores a BadTokenException, so a closed window only loses the message.
 */
package app.equalizer.screen;

import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

import com.solleria.headphonetools.R;

final class BioResultToast implements Runnable {
    final BioLoadCallback loadCallback;
    final WikiBio.BioCallback.BioError error;

    BioResultToast(BioLoadCallback callback, WikiBio.BioCallback.BioError bioError) {
        this.loadCallback = callback;
        this.error = bioError;
    }

    @Override
    public final void run() {
        // The error must not be null, since switching on a null enum throws NullPointerException.
        // An enum constant with no case here shows nothing.
        switch (this.error) {
            case NO_CONNECTION:
                try {
                    Context context1 = this.loadCallback.clickListener.activity;
                    Toast.makeText(context1, context1.getString(R.string.no_network_info), Toast.LENGTH_SHORT).show();
                } catch (WindowManager.BadTokenException ignored) {
                }
                return;
            case NO_BIO:
                try {
                    Context context3 = this.loadCallback.clickListener.activity;
                    Toast.makeText(context3, context3.getString(R.string.no_bio_found), Toast.LENGTH_SHORT).show();
                } catch (WindowManager.BadTokenException ignored) {
                }
                return;
            // As the last case it needs no return and falls out of the switch after its toast.
            case INVALID_ARTIST:
                try {
                    Context context2 = this.loadCallback.clickListener.activity;
                    Toast.makeText(context2, context2.getString(R.string.no_bio_found), Toast.LENGTH_SHORT).show();
                } catch (WindowManager.BadTokenException ignored) {
                }
        }

    }
}
