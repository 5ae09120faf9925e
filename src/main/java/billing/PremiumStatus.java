package billing;

import com.zipoapps.premiumhelper.PremiumHelper;

/** Whether the user has bought premium, as the billing side (PremiumHelper) answers. */
public final class PremiumStatus {
    public static boolean isPremium() {
        return PremiumHelper.getInstance().hasActivePurchase();
    }
}
