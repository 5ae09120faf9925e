// Stand-in for Firebase Crashlytics' logger (R8 package h6), not available: writes to the Android log.
package h6;

import android.util.Log;

public final class FirebaseLogger {
    private static final FirebaseLogger INSTANCE = new FirebaseLogger();

    public static FirebaseLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message, Throwable thrown) {
        Log.d("FirebaseCrashlytics", message, thrown);
    }
}
