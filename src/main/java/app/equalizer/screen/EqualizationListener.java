package app.equalizer.screen;

import app.listeners.ChangeListener;
import com.solleria.headphonetools.items.EqBar;
import com.solleria.headphonetools.items.Equalization;

/** Copies each bar's current level into its saved level. */
final class EqualizationListener implements ChangeListener {
    @Override
    public void onLevelChanged(Equalization newEqualization) {
        // no-op
    }

    /**
     * After saving, each bar's saved level equals its current level. The current levels themselves
     * stay unchanged.
     */
    @Override
    public void onTrackingStopped(Equalization currentEqualization) {
        // Sync the saved values with the current equalization
        for (EqBar bar : currentEqualization.barList) {
            // In this chained assignment, savedLevel takes currentLevel, and currentLevel is
            // reassigned its own value.
            bar.currentLevel = bar.savedLevel = bar.currentLevel;
        }
    }

    @Override
    public void onTrackingStarted() {
        // no-op
    }
}
