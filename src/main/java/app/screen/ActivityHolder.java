/*
 * Holds the FirstScreenActivity for callbacks that may outlive it; detach clears the reference,
 * after which requireActivity, requireAttached and findView throw DetachedException instead of
 * handing out null.
 */
package app.screen;

import android.view.View;

import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;

public class ActivityHolder {
    private FirstScreenActivity activity;

    public ActivityHolder(FirstScreenActivity firstScreenActivity) {
        activity = firstScreenActivity;
    }

    public void detach() {
        activity = null;
    }

    protected final View findView(int viewId) throws DetachedException {
        return requireActivity().findViewById(viewId);
    }

    public final FirstScreenActivity requireActivity() throws DetachedException {
        FirstScreenActivity firstScreenActivity = activity;
        if (firstScreenActivity != null) {
            return firstScreenActivity;
        }
        // Calls detach, which subclasses override to drop their own registrations, so any access
        // after detachment also releases them.
        detach();
        throw new DetachedException();
    }

    public final FirstScreenActivity requireAttached() throws DetachedException {
        FirstScreenActivity firstScreenActivity = activity;
        if (firstScreenActivity != null) {
            return firstScreenActivity;
        }
        // Only clears the field, unlike requireActivity, so an overridden detach can call this
        // without calling back into itself.
        activity = null;
        throw new DetachedException();
    }
}
