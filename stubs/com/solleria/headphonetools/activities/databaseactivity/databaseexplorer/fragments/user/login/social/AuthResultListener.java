// Stand-in for the listener of the maker's Google sign-in helper (Play services sign-in), which
// can't be had. See SocialSignInHelper.
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user.login.social;

public interface AuthResultListener {
    void onSocialSignIn(String authType);

    void onSocialSignInError(String error);
}
