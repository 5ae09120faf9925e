/*
 * Finishes account deletion once the server answers. Any response resets the stored seed and
 * credentials to guest values. Then, if the explorer is still alive, it tells the user to check
 * their mail and restarts the session. Errors and the start notification do nothing.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.Toast;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.DatabaseExplorerActivity;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.server.RequestCallback;

final class DeleteAccountServiceCallback implements RequestCallback {

	private final DeleteAccountConfirmCallback owner;
	// The explorer that asked; the reply may come after the fragment has left it.
	private final Activity activity;

	DeleteAccountServiceCallback(DeleteAccountConfirmCallback owner) {
		this.owner = owner;
		this.activity = owner.owner.fragment.getActivity();
	}

    /**
     * The stored values are reset before the lifecycle check, so a reply that arrives after the
     * explorer has closed still leaves the app on the guest credentials.
     */
    @Override
    public final void onResponse(String result) {
        ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().put("dummy:dummy", "hp_seed");
        ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().put("guest", "credentials");
        // The toast and the session restart both need a live activity, so a finishing or destroyed
        // one stops here.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        try {
            Toast.makeText(activity,
                    activity.getString(R.string.check_mail_delete),
                    Toast.LENGTH_LONG).show();
        } catch (WindowManager.BadTokenException e) {
        }
        ((DatabaseExplorerActivity) activity).restartSession();
    }

    @Override
    public final void onError(String result) {

    }

    @Override
    public final void onStart() {

    }
}
