/*
 * Exception for configuration failures, built from a message and optionally a causing exception,
 * both handed on to ServiceException.
 */
package config.fetch;

import common.ServiceException;

public class ConfigException extends ServiceException {
    public ConfigException(String str) {
        super(str);
    }

    public ConfigException(String str, Exception exception) {
        super(str, exception);
    }
}
