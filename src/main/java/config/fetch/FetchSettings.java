/*
 * Immutable fetch settings made through the nested Builder, which checks and holds the fetch
 * interval until build copies it into a new FetchSettings.
 */
package config.fetch;

public final class FetchSettings {
    private final long fetchInterval;

    public static final class Builder {
        /**
         * Starts at firebase-config's default minimum fetch interval (12 hours), so building
         * without calling setFetchInterval keeps that value.
         */
        private long fetchInterval = java.util.concurrent.TimeUnit.HOURS.toSeconds(12);

        public final FetchSettings build() {
            return new FetchSettings(this);
        }

        /**
         * Rejects only negative values, so zero is accepted; for example -5 throws
         * IllegalArgumentException and leaves the previously set interval in place.
         */
        public final void setFetchInterval(long interval) {
            if (interval < 0) {
                throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. " + interval + " is an invalid argument");
            }
            this.fetchInterval = interval;
        }
    }

    FetchSettings(Builder builder) {
        this.fetchInterval = builder.fetchInterval;
    }

    /**
     * Returns the constant 60 whatever the builder held, unlike getFetchInterval.
     */
    public final long getDefaultFetchInterval() {
        return 60;
    }

    public final long getFetchInterval() {
        return this.fetchInterval;
    }
}
