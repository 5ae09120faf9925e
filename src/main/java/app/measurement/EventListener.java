/*
 * Declares one callback that receives a single event's timestamp, parameter bundle, origin and
 * name.
 */
package app.measurement;

import android.os.Bundle;

public interface EventListener {
    void onEvent(long timestamp, Bundle params, String origin, String name);
}
