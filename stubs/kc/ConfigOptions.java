// Stand-in for the PremiumHelper SDK's rate-dialog configuration (ZipoApps; R8 package kc), not
// available. The stand-in shows no rate dialog; it keeps the values only.
package kc;

import app.settings.PremiumHelperKeys;

/**
 * Each Builder writes its setters straight into one instance made with the builder, and build()
 * returns that same object, so a setter called afterwards still changes it.
 */
public final class ConfigOptions {
    public PremiumHelperKeys.RatingType ratingType;
    public ConfigEnums.ValidationMode validationMode;
    public ValidationOptions validationOptions;
    public boolean closeButton;
    public String title;
    public String message;

    public static final class Builder {
        private final ConfigOptions options = new ConfigOptions();

        public Builder setRatingType(PremiumHelperKeys.RatingType type) { options.ratingType = type; return this; }

        public Builder setValidationMode(ConfigEnums.ValidationMode mode) { options.validationMode = mode; return this; }

        public Builder setValidationOptions(ValidationOptions validation) { options.validationOptions = validation; return this; }

        public Builder enableCloseButton() { options.closeButton = true; return this; }

        public Builder setTitle(String title) { options.title = title; return this; }

        public Builder setMessage(String message) { options.message = message; return this; }

        public ConfigOptions build() { return options; }
    }

    public static final class ValidationOptions {
        public int iconRes;

        public static final class Builder {
            private final ValidationOptions validation = new ValidationOptions();

            public Builder setIconRes(int res) { validation.iconRes = res; return this; }

            public ValidationOptions build() { return validation; }
        }
    }
}
