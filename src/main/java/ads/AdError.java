/*
 * Immutable error value with an integer code, a message and a domain. Two instances are equal only
 * when all three fields match, and the hash and string forms are built from the same three fields.
 */
package ads;

import runtime.Preconditions;

public final class AdError {
    private final int code;
    private final String domain;
    private final String message;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public final int hashCode() {
        // Computes domain hash + (code * 31 + message hash) * 31. For example, code 1, message
        // hash 2 and domain hash 3 give 3 + 33 * 31 = 1026. A null message or domain throws here.
        return this.domain.hashCode() + (this.code * 31 + this.message.hashCode()) * 31;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("PhAdError(code=");
        sb.append(this.code);
        sb.append(", message=");
        sb.append(this.message);
        sb.append(", domain=");
        return sb.append(this.domain).append(')').toString();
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
