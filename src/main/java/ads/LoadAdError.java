/*
 * Immutable value describing a failed ad load, with a code, a message, a domain and an optional
 * cause. Equality, hashing and the string form all use the same four fields. Cause is the only
 * field treated as nullable in the hash.
 */
package ads;

import runtime.Preconditions;

public final class LoadAdError {

    private final String cause;
    private final int code;
    private final String domain;
    private final String message;

    // Not meant to be called; always throws.
    public LoadAdError() {
        throw null;
    }

    public LoadAdError(int code, String message, String domain, String cause) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
    }

    public final String getMessage() {
        return this.message;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoadAdError)) {
            return false;
        }
        LoadAdError loadAdError = (LoadAdError) obj;
        if (this.code != loadAdError.code) {
            return false;
        }
        // Messages are compared through getMessage on both sides, the same accessor that hashCode
        // and toString use.
        if (!Preconditions.areEqual(getMessage(), loadAdError.getMessage())) {
            return false;
        }
        if (!Preconditions.areEqual(this.domain, loadAdError.domain)) {
            return false;
        }
        if (!Preconditions.areEqual(this.cause, loadAdError.cause)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds the fields in order with a multiplier of 31. For example, code 1, message hash 2,
        // domain hash 3 and a null cause give ((1 * 31 + 2) * 31 + 3) * 31 + 0 = 31806.
        int hashCode = ((this.code * 31 + getMessage().hashCode()) * 31 + this.domain.hashCode()) * 31;
        String str = this.cause;
        // A null cause contributes 0. The message and domain are not null-checked above, so a null
        // in either throws.
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        String message = getMessage();
        StringBuilder sb = new StringBuilder("PhLoadAdError(code=");
        sb.append(this.code);
        sb.append(", message=");
        sb.append(message);
        sb.append(", domain=");
        sb.append(this.domain);
        sb.append(", cause=");
        return sb.append(this.cause).append(')').toString();
    }
}
