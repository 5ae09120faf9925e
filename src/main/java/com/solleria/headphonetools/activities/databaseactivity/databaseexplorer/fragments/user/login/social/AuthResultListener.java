package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user.login.social;

/**
 * Answers of the Google sign-in helper (SocialSignInHelper): the signed-in type, or the error.
 */
public interface AuthResultListener {
    void onSocialSignIn(String authType);

    void onSocialSignInError(String error);
}
