/*
 * Runs the account-creation page of a join screen, which offers a form sign-up and a Google
 * sign-up, both blocked until a terms checkbox is ticked. The checkbox can only become ticked
 * through an accept dialog. Form input is validated and copied into the shared pendingUser, and
 * submitSignUp then sends it. The Google path lets SocialSignInHelper build a user and reports
 * back through onSocialSignIn or onSocialSignInError. Every successful path stores an encrypted
 * "email:token" seed and the username in the application's provider, then calls the parent
 * JoinFragment's onLoginSuccess; buttons stay disabled while a request runs and are re-enabled on
 * each response or error.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.SignInButton;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user.login.social.AuthResultListener;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user.login.social.SocialSignInHelper;
import com.solleria.headphonetools.hpt_servlet_keys.sendables.authtoken;
import com.solleria.headphonetools.hpt_servlet_keys.sendables.user;
import com.solleria.headphonetools.utils.crypto.CipherKeys;
import com.solleria.headphonetools.utils.crypto.CryptoUtils;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.server.AccountService;
import com.solleria.headphonetools.utils.server.RequestCallback;
import app.dialog.DialogStyler;
import com.solleria.headphonetools.utils.views.FormValidator;
import com.rey.material.widget.CheckBox;

public class SignUpFragment extends JoinFragmentAbs implements AuthResultListener {

    /**
     * Assigned in onCreateView, so it stays null until the view exists; enableSignUp and
     * disableSignUp check it to do nothing before then.
     */
    private Button signUpButton;
    private SignInButton googleSignInButton;
    /**
     * Account data for the request in flight, shared by the form handler, the social helper and
     * the server callbacks. The Google button replaces it with a fresh user and onSocialSignIn
     * overwrites it with the helper's result.
     */
    user pendingUser;
    /**
     * True only between a Google button press and the end of that sign-up; it decides whether a
     * "username_not_free" reply falls back to logging in.
     */
    boolean waitingForSignUp;
    SocialSignInHelper socialSignIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so the form and the helper built in onCreateView always get a non-null
        // user.
        pendingUser = new user();
    }

    /**
     * Sends pendingUser to the server; a reply without the "Error: " prefix is taken as the raw
     * token itself. Callers disable the buttons and show the progress indicator first, and each
     * response or error path undoes both.
     */
    public final void submitSignUp() {
        AccountService.signUp(pendingUser, new RequestCallback() {
            @Override
            public void onCancelled() {
            }
            @Override
            public void onResponse(final String result) {
                // Error replies are recognised only by this prefix; any other text counts as
                // success.
                if (result.startsWith("Error: ")) {
                    // Matches the exact server text, with two spaces after the colon, so any other
                    // error goes to the generic handler.
                    if (waitingForSignUp && result.equals("Error:  username_not_free")) {
                        // Social sign up of an already registered name: log in instead
                        if (waitingForSignUp)
                            waitingForSignUp = false;
                        AccountService.logIn(pendingUser, new RequestCallback() {
                            @Override
                            public void onCancelled() {
                            }
                            @Override
                            public void onResponse(String result) {
                                // Re-enabled before the activity check so the buttons recover even
                                // when the progress indicator cannot be hidden.
                                enableSignUp();
                                if (getActivity() != null)
                                    getActivity().setProgressBarIndeterminateVisibility(false);
                                // An empty log-in reply is handled like an error.
                                if (result.startsWith("Error: ") || result.equals("")) {
                                    try {
                                        Toast.makeText(getActivity(), R.string.invalid_credentials, Toast.LENGTH_LONG).show();
                                    }catch (WindowManager.BadTokenException e){}
                                } else {
                                    // The log-in reply is JSON, unlike the raw text sign-up
                                    // returns. The stored username comes from the token, not from
                                    // the form. A reply after the page has left its activity is dropped.
                                    if (getActivity() == null)
                                        return;
                                    authtoken token = new authtoken().fromJson(result);
                                    getActivity().setProgressBarIndeterminateVisibility(false);
                                    ((HeadphonesEqualizer) getActivity().getApplicationContext()).getProvider().put(CryptoUtils.encrypt(getActivity(), pendingUser.email + ":" + token.token_hash, CipherKeys.SEED_KEY), "hp_seed");
                                    ((HeadphonesEqualizer) getActivity().getApplicationContext()).getProvider().put(token.user_username, "credentials");
                                    ((JoinFragment) getParentFragment()).onLoginSuccess();
                                }
                            }
                            @Override
                            public void onError(String result) {
                                enableSignUp();
                                JoinFragment.onError();
                            }
                        });
                    } else {
                        // Resolves to this callback's own onError, not the fragment's, so it
                        // re-enables the buttons, hides progress, shows the message and notifies
                        // JoinFragment.
                        onError(result);
                    }
                } else {
                    if (waitingForSignUp)
                        waitingForSignUp = false;
                    enableSignUp();
                    // The reply can arrive after the fragment has detached; without this check the
                    // provider writes below would dereference a null activity.
                    if (getActivity() == null)
                        return;
                    getActivity().setProgressBarIndeterminateVisibility(false);
                    ((HeadphonesEqualizer) getActivity().getApplicationContext()).getProvider().put(CryptoUtils.encrypt(getActivity(), pendingUser.email + ":" + result, CipherKeys.SEED_KEY), "hp_seed");
                    ((HeadphonesEqualizer) getActivity().getApplicationContext()).getProvider().put(pendingUser.username, "credentials");
                    ((JoinFragment) getParentFragment()).onLoginSuccess();
                }
            }
            @Override
            public void onError(final String result) {
                enableSignUp();
                if (getActivity() != null)
                    getActivity().setProgressBarIndeterminateVisibility(false);
                // A toast raised while the window is gone can throw BadTokenException; it is
                // swallowed so the JoinFragment notification below still runs.
                try {
                    Toast.makeText(getContext(), result, Toast.LENGTH_LONG).show();
                }catch (WindowManager.BadTokenException e){}
                JoinFragment.onError();
            }
        });

    }

    /**
     * Toggles both buttons together so a second request cannot start from either button while one
     * is pending.
     */
    public final void enableSignUp(){
        if(signUpButton == null)
            return;
        signUpButton.setEnabled(true);
        googleSignInButton.setEnabled(true);
    }

    public final void disableSignUp(){
        if(signUpButton == null)
            return;
        signUpButton.setEnabled(false);
        googleSignInButton.setEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        try {
            // Inflated without a parent; the view is only returned here and attached by the
            // fragment framework. Failures are printed and rethrown unchanged.
            root = inflater.inflate(R.layout.database_login_signupfragment, null);
        }catch (Exception e){
            e.printStackTrace();
            throw e;
        }
        final EditText usernameField = (EditText) root.findViewById(R.id.usr);
        usernameField.requestFocus();
        final EditText emailField = (EditText) root.findViewById(R.id.mail);
        final EditText passwordField = (EditText) root.findViewById(R.id.pw1);
        final EditText repeatPasswordField = (EditText) root.findViewById(R.id.pw2);
        // The typeface is set to the default before masking, so both password fields use the same
        // font as the other inputs.
        passwordField.setTypeface(Typeface.DEFAULT);
        passwordField.setTransformationMethod(new PasswordTransformationMethod());
        repeatPasswordField.setTypeface(Typeface.DEFAULT);
        repeatPasswordField.setTransformationMethod(new PasswordTransformationMethod());

        ImageButton toLoginBtn = (ImageButton) root.findViewById(R.id.tologin_btn);
        // One listener serves the arrow button and its surrounding layout, both asking the parent
        // to show page 1.
        View.OnClickListener goToLoginListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((JoinFragment) getParentFragment()).showPage(1);
            }
        };
        toLoginBtn.setOnClickListener(goToLoginListener);
        root.findViewById(R.id.goToLogLL).setOnClickListener(goToLoginListener);

        final CheckBox box = (CheckBox) root.findViewById(R.id.terms_CB);
        ScrollView scrollView = null;
        // The scroll view is optional in the layout; when it is absent the terms warning below
        // only recolours the checkbox.
        try{
            scrollView = (ScrollView) root.findViewById(R.id.signup_SV);
        }catch (NullPointerException e){}
        final ScrollView scrollViewRef = scrollView;

        signUpButton = (Button) root.findViewById(R.id.signup_btn);
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without accepted terms, the box turns red and the view scrolls to its bottom
                // edge instead of submitting.
                if(box.isChecked()) {
                    // Constructed before the static validators are called below.
                    new FormValidator(getActivity());
                    // The trimmed name is written back, so validation and the value stored in
                    // pendingUser both use it; for example, "  bob " becomes "bob".
                    String uname = usernameField.getText().toString().trim();
                    usernameField.setText(uname);
                    // Each validator gets its own variable, so all three run and each invalid
                    // field can show its error, rather than stopping at the first failure.
                    boolean isNameOK = FormValidator.validateName(usernameField, getString(R.string.invalid_name));
                    boolean isMailOK = FormValidator.validateEmail(emailField);
                    boolean isPassOK = FormValidator.validatePasswords(passwordField, repeatPasswordField);

                    if (isNameOK && isMailOK && isPassOK) {
                        getActivity().setProgressBarIndeterminateVisibility(true);
                        pendingUser.username = usernameField.getText().toString();
                        pendingUser.password = passwordField.getText().toString();
                        pendingUser.email = emailField.getText().toString();
                        disableSignUp();
                        submitSignUp();
                    }
                }else{
                    box.setTextColor(getActivity().getResources().getColor(R.color.led_red));
                    if(scrollViewRef != null)
                        scrollViewRef.scrollTo(0,box.getBottom());
                }
            }
        });


        // onCreateView can run again for the same fragment, so the previous helper is released
        // before a new one is bound to the current activity.
        if (socialSignIn != null)
            socialSignIn.release();
        socialSignIn = new SocialSignInHelper(pendingUser, getActivity(), this);
        googleSignInButton = (SignInButton) root.findViewById(R.id.gplus_signin);
        SignInButton s = googleSignInButton;
        // Connects at view creation so the client is ready when the button is pressed.
        socialSignIn.googleClient.connect();
        googleSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(box.isChecked()) {
                    waitingForSignUp = true;
                    disableSignUp();
                    // A new user is created so fields left over from a form attempt are not sent;
                    // the helper later supplies the signed-in user.
                    pendingUser = new user();
                    socialSignIn.signIn();
                }else{
                    box.setTextColor(getActivity().getResources().getColor(R.color.led_red));
                    if(scrollViewRef != null)
                        scrollViewRef.scrollTo(0,box.getBottom());
                }
            }
        });

        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap never ticks the box directly; it is unticked and only the dialog's accept
                // action ticks it.
                box.setCheckedImmediately(false);
                MaterialDialog.Builder b = new MaterialDialog.Builder(getActivity());
                DialogStyler.style(b, getActivity());
                b.title(R.string.terms_tit);
                b.positiveText(R.string.accept);
                b.negativeText(R.string.cancel);
                b.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        box.setTextColor(getActivity().getResources().getColor(R.color.metal_light));
                        materialDialog.dismiss();
                    }
                });
                b.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        box.setChecked(true);
                        box.setTextColor(getActivity().getResources().getColor(R.color.metal_light));
                        materialDialog.dismiss();
                    }
                });

                // The terms dialog shows a web page in its body instead of text content.
                WebView wv = new WebView(getActivity());
                wv.loadUrl("https://www.iubenda.com/privacy-policy/POLICY_ID");
                b.customView(wv, true);
                // Showing a dialog for a finishing activity can fail, so it is skipped then.
                if(!getActivity().isFinishing())
                    b.build().show();
            }
        });

        root.findViewById(R.id.password_faq_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDialog.Builder b = new MaterialDialog.Builder(getActivity());
                DialogStyler.style(b, getActivity());
                b.title(R.string.password);
                b.content(R.string.password_faq);
                b.positiveText(R.string.got_it);
                b.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                });
                if(!getActivity().isFinishing())
                    b.show();
            }
        });

        // The introduction dialog appears until the user picks the neutral button; the flag
        // defaults to true when it has never been stored.
        if( ((HeadphonesEqualizer) getActivity().getApplicationContext()).getProvider().get("is first time login", true, Boolean.class)) {
            MaterialDialog.Builder b = new MaterialDialog.Builder(getActivity());
            DialogStyler.style(b, getActivity());
            b.title(R.string.online_db_tit);
            b.iconRes(R.drawable.ic_action_web_site);
            b.content(R.string.signup_msg);
            b.positiveText(R.string.got_it_reshow);
            b.neutralText(R.string.got_it);
            // This choice only dismisses, so the dialog appears again on the next visit.
            b.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                    materialDialog.dismiss();
                }
            });
            b.onNeutral(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                    // getActivity can be null once the fragment has left its activity; the dialog
                    // then closes without saving the flag.
                    try {
                        ((HeadphonesEqualizer) getActivity().getApplicationContext()).getProvider().put(false, "is first time login");
                        materialDialog.dismiss();
                    } catch (NullPointerException e){
                    }
                }
            });
            if(!getActivity().isFinishing())
                b.build().show();
        }

        return root;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Releases the helper built in onCreateView when the fragment leaves its activity.
        socialSignIn.release();
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result of the Google sign-in screen to the helper, which then calls
        // onSocialSignIn or onSocialSignInError.
        if(socialSignIn != null)
            socialSignIn.handleActivityResult(requestCode, data);
    }

    /**
     * Called by the helper after Google sign-in succeeds. It takes the helper's signed-in user and
     * registers it with the server under authType; a successful reply is JSON that supplies the
     * token, username and a social flag.
     */
    @Override
    public final void onSocialSignIn(String authType) {
        pendingUser = socialSignIn.signedInUser;
        AccountService.socialSignUp(pendingUser, authType,new RequestCallback() {
            @Override
            public void onCancelled() {
            }
            @Override
            public void onResponse(final String result) {
                // Calls this callback's onError, which hands the text on to onSocialSignInError.
                if (result.startsWith("Error: "))
                    onError(result);
                else {
                    if (waitingForSignUp)
                        waitingForSignUp = false;
                    enableSignUp();
                    if (getActivity() == null)
                        return;
                    getActivity().setProgressBarIndeterminateVisibility(false);
                    authtoken token = new authtoken().fromJson(result);
                    ((HeadphonesEqualizer) getActivity().getApplicationContext()).getProvider().put(CryptoUtils.encrypt(getActivity(), pendingUser.email + ":" + token.token_hash, CipherKeys.SEED_KEY), "hp_seed");
                    ((HeadphonesEqualizer) getActivity().getApplicationContext()).getProvider().put(token.user_username, "credentials");
                    ((HeadphonesEqualizer) getActivity().getApplicationContext()).getProvider().put(token.is_social, "is user social");
                    try {
                        Toast.makeText(getActivity(), getString(R.string.welcome) + " " + token.user_username + "!", Toast.LENGTH_LONG).show();
                    }catch (WindowManager.BadTokenException e){}
                    ((JoinFragment) getParentFragment()).onLoginSuccess();
                }
            }
            @Override
            public void onError(String result) {
                // A NullPointerException from a detached fragment is swallowed here.
                try {
                    enableSignUp();
                    onSocialSignInError(result);
                }catch(NullPointerException e){}
            }
        });
    }

    /**
     * Clears the Google flag and shows a message, then re-enables the buttons. Text containing
     * "Error:  token_error" (with two spaces) is shown as an already-registered email; any other
     * text gets a generic Google sign-in error.
     */
    @Override
    public final void onSocialSignInError(String result) {
        if(waitingForSignUp)
            waitingForSignUp = false;
        try {
            if (result.contains("Error:  token_error")) {
                Toast.makeText(getActivity(), R.string.already_registered_email, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), R.string.google_plus_login_error, Toast.LENGTH_LONG).show();
            }
        }catch (WindowManager.BadTokenException e){}
        enableSignUp();
    }
}
