package app.listeners;

import com.solleria.headphonetools.items.Equalization;

/**
 * Events of the EqView graph: touch down, drag, release.
 */
public interface ChangeListener {
    void onLevelChanged(Equalization equalization);

    void onTrackingStarted();

    void onTrackingStopped(Equalization equalization);
}
