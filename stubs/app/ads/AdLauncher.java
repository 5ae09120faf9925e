// Stand-in for Google Mobile Ads' activity starter (in the tree's app.ads package), not available:
// it starts the given intent.
package app.ads;

import android.content.Context;
import android.content.Intent;

public final class AdLauncher {
    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
