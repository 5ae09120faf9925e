// Stand-in for Google Mobile Ads' click-through opener (R8 package c3), not available: ads show
// nothing here, so there is nothing to open.
package c3;

import android.content.Context;

import com.google.android.gms.ads.internal.overlay.zzc;

public final class OverlayOpener {
    public static boolean open(Context context, zzc launcherInfo, Object listener, Object launchListener) {
        return false;
    }
}
