/*
 * Callers pass a builder before show(); style reads the colour from the application's provider and
 * falls back to the material_white resource, then sets it on all three button kinds, and apply
 * does exactly the same.
 */
package app.dialog;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

/**
 * Gives every dialog of the app the same look: dark theme, buttons in the chosen text colour
 * (TEXT_COLOR).
 */
public final class DialogStyler {
    private DialogStyler() {
    }

    public static void style(MaterialDialog.Builder builder, Context context) {
        // The cast throws unless the application object is the app's application class, and the
        // stored colour is read as an Integer.
        int textColor = ((HeadphonesEqualizer) context.getApplicationContext()).getProvider().get("TEXT_COLOR", ContextCompat.getColor(context, R.color.material_white), Integer.class);
        builder.theme(Theme.DARK);
        builder.positiveColor(textColor);
        builder.negativeColor(textColor);
        builder.neutralColor(textColor);
    }

    public static void apply(MaterialDialog.Builder builder, Context context) {
        style(builder, context);
    }
}
