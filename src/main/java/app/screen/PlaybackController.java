/*
 * Listens for volume and connectivity broadcasts while the first screen is attached. A volume
 * change refreshes the volume knob when the pager shows page 3. A connectivity change sets the
 * auto-genre toggle to the network state, but only when a restart is pending and genre equalizing
 * is enabled. register must run before any broadcast arrives, and detach unregisters the receiver
 * and drops it along with the activity.
 */
package app.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ToggleButton;

import app.equalizer.screen.FirstScreenControls;
import app.music.DeviceUtils;
import app.music.genre.GenreEqualizer;
import app.restart.ActivityRestarter;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;

public final class PlaybackController extends ActivityHolder {
    BroadcastReceiver receiver;
    public PlaybackController(FirstScreenActivity firstScreenActivity) {
        super(firstScreenActivity);
        this.receiver = new BroadcastReceiver() {
            @Override // android.content.BroadcastReceiver
            public final void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Any action other than the two registered ones returns without work.
                if (!action.equals("android.media.VOLUME_CHANGED_ACTION")) {
                    if (!action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                        return;
                    }
                    try {
                        // OR with false leaves the restart flag unchanged; both conditions must
                        // hold for the toggle to be set.
                        if ((ActivityRestarter.isRestartPending() | false) && GenreEqualizer.enabled) {
                            ((ToggleButton) PlaybackController.this.requireActivity().findViewById(R.id.autogenre)).setChecked(DeviceUtils.isNetworkConnected(context));
                            return;
                        }
                        return;
                    } catch (NullPointerException | DetachedException e) {
                        e.printStackTrace();
                        PlaybackController.this.detach();
                        return;
                    }
                }
                try {
                    // A missing pager skips the knob refresh; a detached activity or null view
                    // detaches this controller.
                    if (PlaybackController.this.requireActivity().viewPager != null && PlaybackController.this.requireActivity().currentPage() == 3) {
                        FirstScreenControls.refreshVolumeKnob(PlaybackController.this.requireActivity());
                    }
                } catch (NullPointerException | DetachedException e2) {
                    e2.printStackTrace();
                    PlaybackController.this.detach();
                }
            }
        };
    }

    @Override // app.screen.ActivityHolder
    public final void detach() {
        try {
            // Uses requireAttached because requireActivity would call detach and re-enter this
            // method. unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered, which is ignored so detach works even before register.
            requireAttached().unregisterReceiver(this.receiver);
        } catch (IllegalArgumentException unused) {
        } catch (DetachedException e) {
            e.printStackTrace();
        }
        this.receiver = null;
        super.detach();
    }

    public final void register() {
        try {
            Context context = requireActivity();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Both actions go into one filter, so a single receiver instance serves both until
            // detach.
            context.registerReceiver(this.receiver, intentFilter);
        } catch (DetachedException e) {
            e.printStackTrace();
            detach();
        }
    }
}
