// Stand-in for Firebase Crashlytics' analytics-event logger interface (R8 package i6), not available.
package i6;

import android.os.Bundle;

public interface AnalyticsLogger {
    void logAnalyticsEvent(Bundle bundle);
}
