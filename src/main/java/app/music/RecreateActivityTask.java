/*
 * Runnable that recreates the given activity and swallows a NullPointerException thrown during
 * recreate, so it does not propagate out of the handler that runs the task.
 */
package app.music;

import android.app.Activity;

final class RecreateActivityTask implements Runnable {
    final Activity activity;

    RecreateActivityTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            activity.recreate();
        } catch (NullPointerException ignored) {
        }
    }
}
