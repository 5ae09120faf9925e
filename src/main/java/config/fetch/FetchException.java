/*
 * ConfigException that also carries an integer code, fixed at construction and read back with
 * getCode; the constructor that takes a cause accepts only another FetchException.
 */
package config.fetch;

public final class FetchException extends ConfigException {
    private final int code;

    public FetchException(int code, String str) {
        super(str);
        this.code = code;
    }

    public FetchException(int code, String str, FetchException fetchException) {
        super(str, fetchException);
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
