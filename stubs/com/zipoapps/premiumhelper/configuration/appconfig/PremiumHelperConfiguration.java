// Stand-in for the PremiumHelper SDK's configuration and its builder (ZipoApps), not available.
// The stand-in shows no ads, offers or rate dialogs, so it only keeps the values.
package com.zipoapps.premiumhelper.configuration.appconfig;

import com.zipoapps.ads.config.AdManagerConfiguration;

import java.util.HashMap;
import java.util.Map;

public final class PremiumHelperConfiguration {
    public final Map<String, Object> values;

    PremiumHelperConfiguration(Map<String, Object> values) {
        this.values = values;
    }

    public static final class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder(boolean debugMode) {
            values.put("debug", debugMode);
        }

        public Builder rateDialogConfiguration(Object options) {
            values.put("rate_dialog", options);
            return this;
        }

        public Builder startLikeProActivityLayout(int layout) {
            values.put("start_like_pro_layout", layout);
            return this;
        }

        public Builder relaunchPremiumActivityLayout(int layout) {
            values.put("relaunch_premium_layout", layout);
            return this;
        }

        public Builder relaunchOneTimeActivityLayout(int layout) {
            values.put("relaunch_one_time_layout", layout);
            return this;
        }

        public Builder adManagerConfiguration(AdManagerConfiguration configuration) {
            values.put("ad_manager", configuration);
            return this;
        }

        public Builder showExitConfirmationAds() {
            values.put("exit_ads", true);
            return this;
        }

        public Builder preventAdFraud() {
            values.put("prevent_ad_fraud", true);
            return this;
        }

        public Builder useTestAds() {
            values.put("test_ads", true);
            return this;
        }

        public Builder configureParam(Object key, Object value) {
            values.put(String.valueOf(key), value);
            return this;
        }

        public Builder supportEmail(String value) {
            values.put("support_email", value);
            return this;
        }

        public Builder termsAndConditionsUrl(String value) {
            values.put("terms_url", value);
            return this;
        }

        public Builder privacyPolicyUrl(String value) {
            values.put("privacy_url", value);
            return this;
        }

        public PremiumHelperConfiguration build() {
            return new PremiumHelperConfiguration(new HashMap<>(values));
        }
    }
}
