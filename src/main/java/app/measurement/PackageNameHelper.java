/*
 * Finds the package that owns a known string resource, and falls back to the context's own package
 * name when that resource id cannot be resolved. The initial null is replaced on both paths.
 */
package app.measurement;

import android.content.Context;
import android.content.res.Resources;

public final class PackageNameHelper {
    public static String resolvePackageName(Context context) {
        String packageName = null;
        try {
            packageName = context.getResources().getResourcePackageName(app.music.StringResources.common_google_play_services_unknown_issue);
        } catch (Resources.NotFoundException ignoredNotFoundException) {
            packageName = context.getPackageName();
        }
        return packageName;
    }
}
