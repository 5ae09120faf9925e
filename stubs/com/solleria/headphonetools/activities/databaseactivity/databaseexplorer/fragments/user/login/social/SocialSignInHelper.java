// Stand-in for the maker's Google sign-in helper (Play services GoogleSignIn / GoogleApiClient),
// which can't be had. signIn() answers at once, on the main thread, with the Google account set in
// accountEmail / accountName (tests may change them; a null e-mail makes the sign-in fail), so
// the app's own path after a Google sign-in runs.
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user.login.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.solleria.headphonetools.hpt_servlet_keys.sendables.user;

public class SocialSignInHelper {
    public static final String AUTH_TYPE = "google";
    public static String accountEmail = "google.user@example.com";
    public static String accountName = "googleuser";

    public final GoogleApiClient googleClient = new GoogleApiClient();
    public user signedInUser;
    private AuthResultListener listener;

    public SocialSignInHelper(user u, Activity activity, AuthResultListener listener) {
        this.signedInUser = u;
        this.listener = listener;
    }

    public void signIn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (accountEmail == null) {
                    listener.onSocialSignInError("sign-in failed");
                    return;
                }
                user account = new user();
                account.email = accountEmail;
                account.username = accountName;
                account.is_social = "1";
                signedInUser = account;
                listener.onSocialSignIn(AUTH_TYPE);
            }
        });
    }

    public void handleActivityResult(int requestCode, Intent data) {
    }

    public void release() {
        googleClient.disconnect();
        listener = null;
    }
}
