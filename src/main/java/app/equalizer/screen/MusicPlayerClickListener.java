/*
 * Opens the device's music player through the MUSIC_PLAYER intent action, calling
 * ActivityRestarter.prepareLaunch first. Any exception from the launch, such as no app handling
 * the action, shows a long toast instead.
 */
package app.equalizer.screen;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.lifecycle.ActivityRestarter;
import app.music.DeviceUtils;
import app.music.StringResources;

final class MusicPlayerClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        Context context = v.getContext();
        int flags = DeviceUtils.FLAG_NONE;

        try {
            Intent intent = new Intent("android.intent.action.MUSIC_PLAYER");
            ActivityRestarter.prepareLaunch();
            context.startActivity(intent);
        } catch (Exception ignored) {
            Toast.makeText(context, context.getString(StringResources.no_musicplater), Toast.LENGTH_LONG).show();
        }

    }

}
