package app.lifecycle;

import billing.PremiumStatus;

import com.zipoapps.premiumhelper.PremiumHelper;

/** Premium unlock check, and the hook run before the app opens another app's activity. */
public final class ActivityRestarter {
    public static boolean isUnlocked() {
        return PremiumStatus.isPremium();
    }

    /** Coming back from the other app is not a new app start (no relaunch offer or ad then). */
    public static void prepareLaunch() {
        PremiumHelper.getInstance().ignoreNextAppStart();
    }
}
