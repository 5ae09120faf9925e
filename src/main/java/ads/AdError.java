package ads;

import runtime.Preconditions;

/**
 * Value type: two errors are equal exactly when code, message and domain all match.
 */
public final class AdError {
    private final int code;
    private final String domain;
    private final String message;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    /**
     * Hashes the same three fields that equals compares, so equal errors hash alike. A null domain
     * throws NullPointerException here.
     */
    public final int hashCode() {
        return this.domain.hashCode() + androidx.fragment.app.a_2.b(this.message, this.code * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = android.support.v4.media.b_2.b("PhAdError(code=");
        sb.append(this.code);
        sb.append(", message=");
        sb.append(this.message);
        sb.append(", domain=");
        return ch.qos.logback.core.sift.a_2.a(sb, this.domain, ')');
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdError)) {
            return false;
        }
        AdError adError = (AdError) obj;
        if (this.code != adError.code) {
            return false;
        }
        if (!Preconditions.areEqual(this.message, adError.message)) {
            return false;
        }
        if (!Preconditions.areEqual(this.domain, adError.domain)) {
            return false;
        }
        return true;
    }
}
