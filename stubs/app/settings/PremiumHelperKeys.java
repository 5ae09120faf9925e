// Stand-in for the PremiumHelper SDK's configuration keys and enums (ZipoApps), not available:
// rating dialog type, capping scope and the interstitial capping keys the Application sets.
package app.settings;

public final class PremiumHelperKeys {
    public static final String FIRST_INTERVAL = "interstitial_capping_first_interval";
    public static final String FIRST_INTERVAL_SCOPE = "interstitial_capping_first_interval_scope";
    public static final String SECOND_INTERVAL = "interstitial_capping_second_interval";
    public static final String SECOND_INTERVAL_SCOPE = "interstitial_capping_second_interval_scope";
    public static final String ENABLED = "interstitial_capping_enabled";

    public enum RatingType { STARS }

    public enum Scope { SESSION }
}
