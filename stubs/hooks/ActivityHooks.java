// Stand-in for the PremiumHelper SDK's "on next activity" hook (ZipoApps), not available: runs the
// action once for the next activity that resumes after the given one.
package hooks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.function.Function;

public final class ActivityHooks {
    public static void runForActivity(final Activity current, final Function<Activity, ?> action) {
        final Application application = current.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (activity == current) return;
                application.unregisterActivityLifecycleCallbacks(this);
                action.apply(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
