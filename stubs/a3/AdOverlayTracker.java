// Stand-in for Google Mobile Ads' overlay click and launch reporting (R8 package a3), not available:
// records nothing.
package a3;

public final class AdOverlayTracker {
    public static void recordClick() {
    }

    public static void recordLaunch() {
    }
}
