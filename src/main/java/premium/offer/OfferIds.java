/*
 * Holds six fixed integer identifiers as public constants, so callers refer to them by name rather
 * than by value.
 */
package premium.offer;

public final class OfferIds {
   public static final int al_exo_playback_speeds = 2130903040;
   public static final int al_exo_speed_multiplied_by_100 = 2130903041;
   public static final int cta_titles = 2130903043;
   public static final int sku_monthly_prices = 2130903047;
   public static final int sku_weekly_prices = 2130903048;
   public static final int sku_yearly_prices = 2130903049;
}
