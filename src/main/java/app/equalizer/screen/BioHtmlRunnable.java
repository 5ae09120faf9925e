/*
 * Shows a loaded artist bio in a styled dialog. The HTML body is rendered into a TextView, and its
 * LinkMovementMethod makes the links in it tappable. A NullPointerException while rendering or
 * building becomes a NO_BIO result on the same callback, which posts the matching toast.
 */
package app.equalizer.screen;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import app.dialog.DialogStyler;

final class BioHtmlRunnable implements Runnable {
    final BioLoadCallback callback;
    final String title;
    final String bioHtml;


    BioHtmlRunnable(BioLoadCallback loadCallback, String bioTitle, String html) {
        this.callback = loadCallback;
        this.title = bioTitle;
        this.bioHtml = html;
    }

    @Override
    public final void run() {
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(this.callback.clickListener.activity);
        DialogStyler.apply(builder, this.callback.clickListener.activity);
        builder.title(this.title);
        TextView bioView = new TextView(this.callback.clickListener.activity);
        bioView.setMovementMethod(LinkMovementMethod.getInstance());

        try {
            bioView.setText(Html.fromHtml(this.bioHtml));
            builder.customView(bioView, true);
            // Show is skipped while the activity is finishing, and no error is reported in that
            // case.
            if (!this.callback.clickListener.activity.isFinishing()) {
                builder.show();
            }
        } catch (NullPointerException e) {
            this.callback.onResult(WikiBio.BioCallback.BioError.NO_BIO);
        }

    }
}
