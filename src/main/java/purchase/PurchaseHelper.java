package purchase;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zipoapps.premiumhelper.PremiumHelper;

/** Opens the purchase flow (PremiumHelper's premium offering). */
public final class PurchaseHelper {
    public static void launchPurchase(AppCompatActivity activity, String itemName) {
        PremiumHelper.getInstance().showPremiumOffering(activity, -1, 1000, itemName);
    }

    /** Tells why the feature is locked, then offers the purchase. */
    public static void show(AppCompatActivity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        launchPurchase(activity, null);
    }
}
