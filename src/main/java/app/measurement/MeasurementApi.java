/*
 * Declares the calls a measurement client exposes: reading the current time, app instance id,
 * screen name, app id and app name, setting the user id and default event parameters, logging
 * events with an origin, and reading, setting and clearing conditional user properties. The lists
 * and maps are returned as raw types, so callers cast their elements.
 */
package app.measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementApi {
    long getCurrentTimeMillis();

    void setUserId(String userId);

    void setDefaultEventParameters(Bundle parameters);

    List getConditionalUserProperties(String name, String prefix);

    int getMaxUserProperties(String origin);

    String getAppInstanceIdCached();

    String getCurrentScreenName();

    String getGmpAppId();

    Map getUserPropertiesMap(String name, String prefix, boolean includeInternal);

    void setConditionalUserProperty(String name, String value, Bundle params);

    void clearConditionalUserProperty(String name);

    String getAppName();

    void logEventWithOrigin(String origin, String name, Bundle params);
}
