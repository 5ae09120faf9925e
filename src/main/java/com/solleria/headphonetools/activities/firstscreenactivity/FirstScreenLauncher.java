package com.solleria.headphonetools.activities.firstscreenactivity;

import android.app.Activity;
import android.content.Intent;

/**
 * Brings the first screen back to the front, closing what was opened over it.
 */
public final class FirstScreenLauncher {

    private FirstScreenLauncher() {
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, FirstScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
