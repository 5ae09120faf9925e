/*
 * The message and activity are passed through unchanged; the target shares this class's simple
 * name, so it is written fully qualified.
 */
package app.purchase;

import androidx.appcompat.app.AppCompatActivity;

/** Same purchase prompt as purchase.PurchaseHelper.show. */
public final class PurchaseHelper {
    public static void showPurchaseMessage(AppCompatActivity activity, String message) {
        purchase.PurchaseHelper.show(activity, message);
    }
}
