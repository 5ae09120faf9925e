package app.restart;

import billing.PremiumStatus;

/** Premium check under the name the main pager and the player page use. */
public final class ActivityRestarter {
    public static boolean isRestartPending() {
        return PremiumStatus.isPremium();
    }
}
