package checks;

import billing.PremiumStatus;

/** Premium features are available only to premium users. */
public final class FeatureCheck {
    public static boolean isAvailable() {
        return PremiumStatus.isPremium();
    }
}
