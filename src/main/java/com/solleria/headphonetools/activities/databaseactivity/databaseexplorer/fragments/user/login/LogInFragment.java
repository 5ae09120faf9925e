/*
 * Builds the login page of the parent JoinFragment. The user enters an e-mail and password, which
 * are checked locally and sent through AccountService.logIn. A token reply is parsed as JSON into
 * an authtoken. The encrypted e-mail and token hash are stored with the username in the
 * application's provider, and the parent is told to restart the session. Other controls switch the
 * parent to the sign-up page or open a dialog that asks the server to send a password reset
 * e-mail.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user.login;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.hpt_servlet_keys.ServeltsKeys;
import com.solleria.headphonetools.hpt_servlet_keys.sendables.authtoken;
import com.solleria.headphonetools.hpt_servlet_keys.sendables.user;
import com.solleria.headphonetools.utils.crypto.CipherKeys;
import com.solleria.headphonetools.utils.crypto.CryptoUtils;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.server.AccountService;
import com.solleria.headphonetools.utils.server.RequestCallback;
import app.dialog.DialogStyler;
import com.solleria.headphonetools.utils.views.FormValidator;

/**
 * Allows to login to the server
 *
 */
public class LogInFragment extends JoinFragmentAbs {

	/** Credentials sent with the login request */
    user userRequest;


	//Enter and submit credentials
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		final View loginView = inflater.inflate(R.layout.database_login_loginfragment, null);

		//Username TextField
		final EditText usernameField = (EditText) loginView.findViewById(R.id.usr);
		// The cursor starts in the username field, which takes the e-mail address.
		usernameField.requestFocus();

		//Password TextField
		final EditText passwordField = (EditText) loginView.findViewById(R.id.pw1);
		// Keeps the default typeface and masks the typed characters.
		passwordField.setTypeface(Typeface.DEFAULT);
		passwordField.setTransformationMethod(new PasswordTransformationMethod());

		//Switch to sign up (account creation)
		final ImageButton signupBtn = (ImageButton) loginView.findViewById(R.id.tosignup_btn);
		// One listener is shared by the icon and the layout around it; both open page 0 of the
		// parent pager, the sign-up page.
		final View.OnClickListener signupBtnClicked = new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				((JoinFragment) getParentFragment()).showPage(0);
			}};
		signupBtn.setOnClickListener(signupBtnClicked);
		loginView.findViewById(R.id.gotoSignLL).setOnClickListener(signupBtnClicked);
		
		//Submit the credentials
		final Button okBtn = (Button) loginView.findViewById(R.id.login_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {

				usernameField.setText(usernameField.getText().toString().trim());
				// Built with the activity before the static checks run; the instance itself is not
				// kept.
				new FormValidator(getActivity());

				//Non-short-circuit so that both fields get validated
				if ((FormValidator.checkEmail(usernameField) &
						FormValidator.checkPassword(passwordField))) {
					getActivity().setProgressBarIndeterminate(true);
					//Authentication
					userRequest = new user();
					userRequest.email = usernameField.getText().toString();
					userRequest.password = passwordField.getText().toString();
					AccountService.logIn(userRequest, new RequestCallback() {


						@Override
						public final void onSuccess(String token) {
							// The reply may come after the fragment has left its activity; in that
							// case nothing is shown or stored.
							if (getActivity() == null)
								return;
							// A reply counts as a token only if it is non-empty and does not start
							// with "Error: ". Any other reply shows the invalid-credentials toast.
							if(!token.startsWith("Error: ") && !token.equals("")) {
								// The e-mail and the token hash, joined by a colon, are encrypted
								// with CipherKeys.KEY and stored under "hp_seed". The username is
								// stored under "credentials". Only after both are stored does the
								// parent restart the session.
								authtoken at = new authtoken().fromJson(token);
								getActivity().setProgressBarIndeterminateVisibility(false);
								//Saves authentication details locally
								((HeadphonesEqualizer)getActivity().getApplicationContext()).getProvider().put(CryptoUtils.encrypt(getActivity(), (userRequest.email + ":" + at.token_hash), CipherKeys.KEY), "hp_seed");
								((HeadphonesEqualizer)getActivity().getApplicationContext()).getProvider().put(at.user_username, "credentials");
								((JoinFragment)getParentFragment()).onLoginSuccess();
							} else {

								try {
									// A BadTokenException from showing the toast is caught and
									// dropped, so a window that is already gone does not crash the
									// callback.
									Toast.makeText(getActivity(), R.string.invalid_credentials, Toast.LENGTH_LONG).show();
								} catch (WindowManager.BadTokenException e) {	}
							}
						}

						@Override
						public final void onFinished() { }

						@Override
						public final void onFailure(String errorMsg) {
							getParentFragment();
							JoinFragment.onError();
						}
					});
				}
			}
		});

		//Lost password
		loginView.findViewById(R.id.forgotPwBtn).setOnClickListener(new View.OnClickListener() {
			@Override public final void onClick(View view) {
				//User enters e-mail address
				MaterialDialog.Builder dialog = new MaterialDialog.Builder(getActivity())
				.title(R.string.lost_pw)
				.content(R.string.lost_pw_msg)
				.positiveText(R.string.send)
				.input(getString(R.string.email), "", new MaterialDialog.InputCallback() {
					// The entered text is sent as typed to AccountService.resetPassword, together
					// with the activity.
					@Override
					public final void onInput(MaterialDialog materialDialog, CharSequence email) {
						//Resetting password via e-mail
						AccountService.resetPassword(email.toString(), new RequestCallback() {
							@Override
							public final void onFinished() { }

							@Override
							public final void onSuccess(String message) {
								if (getActivity() == null)
									return;
								// Only a reply equal to the resetpw_success key shows the success
								// toast. Any other reply, or a failed request, shows the reset
								// error.
								if(message.equals(ServeltsKeys.Response.Success.resetpw_success))
									try {Toast.makeText(getActivity(), R.string.pw_reset_success, Toast.LENGTH_LONG).show();}
									catch (WindowManager.BadTokenException e) {	}
								else
									try {Toast.makeText(getActivity(), R.string.pw_reset_error, Toast.LENGTH_LONG).show();}
									catch (WindowManager.BadTokenException e) {	}
							}
							@Override
							public final void onFailure(String message) {
								if (getActivity() == null)
									return;
								try {Toast.makeText(getActivity(), R.string.pw_reset_error, Toast.LENGTH_LONG).show();}
								catch (WindowManager.BadTokenException e) {	}
							}
						}, getActivity());
					}
				});
				DialogStyler.style(dialog, getActivity());
				// The dialog is built and shown only while the activity is not finishing.
				if (!getActivity().isFinishing())
					dialog.build().show();
			}});

		return loginView;
	}
}
