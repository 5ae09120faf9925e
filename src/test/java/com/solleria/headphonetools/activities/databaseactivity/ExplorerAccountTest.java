/*
 * Exercises the account pages of the database explorer against AccountServer, whose static users,
 * items and outbox lists show what each request left on the server side. A signed-in state comes
 * either from the sign-up and log-in pages or directly from signedIn, which writes the session
 * values the app reads at start. Tests act through the drawer, the page fragments and
 * MaterialDialog buttons, let network work finish with Harness.settle or settleUntil, then check
 * toasts, the drawer header greeting and the provider values "hp_seed" and "credentials".
 */
package com.solleria.headphonetools.activities.databaseactivity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.solleria.headphonetools.Harness;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user.login.JoinFragment;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user.login.LogInFragment;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user.login.SignUpFragment;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user.login.social.SocialSignInHelper;
import com.solleria.headphonetools.hpt_servlet_keys.sendables.item;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.utils.crypto.CipherKeys;
import com.solleria.headphonetools.utils.crypto.CryptoUtils;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.music.DeviceUtils;
import headphones.db.HeadphoneDbManager;
import hptserver.AccountServer;
import requests.BackupRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up, log in, account settings, upload and my items, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ExplorerAccountTest extends ExplorerSupport {

    // HELPERS
    // ==============================

    HeadphonesEqualizer app() {
        return (HeadphonesEqualizer) activity.getApplication();
    }

    /** A registered account whose session is stored on the device, as a log-in leaves it. */
    AccountServer.User signedIn(String name, String email, String password) {
        // The server-side account is built first, so requests sent with its token are answered as
        // coming from this user.
        AccountServer.User u = new AccountServer.User();
        u.username = name;
        u.email = email;
        u.password = password;
        // The token is fixed per name, so the log-out test can check that it was replaced.
        u.token = "tok" + name;
        AccountServer.users().add(u);
        HeadphonesEqualizer app = (HeadphonesEqualizer) org.robolectric.RuntimeEnvironment.getApplication();
        // The provider takes the value first and the key second; the session is the encrypted
        // "email:token" text, the same form session() reads after a real log-in.
        app.getProvider().put(CryptoUtils.encrypt(app, email + ":" + u.token, CipherKeys.KEY), "hp_seed");
        // The plain username is what the greeting and the settings page show.
        app.getProvider().put(name, "credentials");
        return u;
    }

    /** Opens the join page and closes the first-time info dialog for good. */
    JoinFragment join() {
        drawer(R.id.loginSignupMyProfile);
        // Opening the join page for the first time shows the online-database info dialog on top of
        // it; its neutral button closes it.
        MaterialDialog info = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.online_db_tit), info.getTitleView().getText().toString());
        info.getActionButton(DialogAction.NEUTRAL).performClick();
        Harness.settle(1);
        // The join page is found by the tag "USER_LOGIN" the activity gives it.
        return (JoinFragment) activity.getSupportFragmentManager().findFragmentByTag("USER_LOGIN");
    }

    View page(JoinFragment join, Class<? extends Fragment> cls) {
        // Searches the join page's child fragments, so the sign-up or log-in page is found
        // wherever the pager holds it; if it is absent the test fails.
        for (Fragment f : join.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + cls);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    void acceptTerms(View signUp) {
        // Clicking the box opens the terms dialog; the box is checked only once that dialog's
        // positive button is pressed.
        signUp.findViewById(R.id.terms_CB).performClick();
        MaterialDialog terms = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.terms_tit), terms.getTitleView().getText().toString());
        terms.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(((android.widget.CompoundButton) signUp.findViewById(R.id.terms_CB)).isChecked());
    }

    String greeting() {
        TextView header = activity.findViewById(R.id.userHeaderTV);
        // null stands for a guest, since the header is hidden while nobody is signed in.
        return header.getVisibility() == View.VISIBLE ? header.getText().toString() : null;
    }

    String session() {
        // Decrypts the stored "hp_seed" value, passing an empty default for when none is stored.
        return CryptoUtils.decrypt(activity, app().getProvider().get("hp_seed", "", String.class), CipherKeys.DEFAULT_KEY);
    }

    MaterialDialog settingsDialog(int button) {
        // The settings page is opened first so the button is in its layout; the dialog the button
        // opens is then the latest one shown.
        drawer(R.id.settigsMyProfile);
        activity.findViewById(button).performClick();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    // TESTS
    // ==============================

    @Test
    public void signUpStoresTheSessionAndGreets() {
        start();
        View signUp = page(join(), SignUpFragment.class);
        // Showing the join page already sets the first-time flag to false.
        assertFalse(app().getProvider().get("is first time login", true, Boolean.class));
        signUp.findViewById(R.id.password_faq_btn).performClick();
        MaterialDialog faq = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.password_faq), faq.getContentView().getText().toString());
        faq.getActionButton(DialogAction.POSITIVE).performClick();
        acceptTerms(signUp);
        // The username is typed with spaces around it and must reach the server trimmed.
        type(signUp, R.id.usr, " bob ");
        type(signUp, R.id.mail, "bob@example.com");
        type(signUp, R.id.pw1, "secret1");
        type(signUp, R.id.pw2, "secret1");
        signUp.findViewById(R.id.signup_btn).performClick();
        // Three simulated seconds let the request and its answer run on background threads.
        Harness.settle(3);
        assertEquals("bob", AccountServer.users().get(0).username);
        // The session holds the e-mail and the token the server issued, joined by a colon.
        assertEquals("bob@example.com:" + AccountServer.users().get(0).token, session());
        assertEquals("bob", app().getProvider().get("credentials", "", String.class));
        assertEquals(activity.getString(R.string.hello) + " bob!", greeting());
    }

    @Test
    public void signUpWithAnEmptyFieldOrWithoutTermsSendsNothing() {
        start();
        View signUp = page(join(), SignUpFragment.class);
        type(signUp, R.id.usr, "bob");
        type(signUp, R.id.mail, "bob@example.com");
        signUp.findViewById(R.id.signup_btn).performClick();
        Harness.settle(2);
        // Without accepted terms, the checkbox text turns red.
        assertEquals(activity.getResources().getColor(R.color.led_red),
                ((android.widget.CompoundButton) signUp.findViewById(R.id.terms_CB)).getCurrentTextColor());
        acceptTerms(signUp);
        signUp.findViewById(R.id.signup_btn).performClick();
        Harness.settle(2);
        // With the terms accepted, the empty first password field is marked; after both tries no
        // account exists on the server.
        assertEquals(activity.getString(R.string.empty_field), ((EditText) signUp.findViewById(R.id.pw1)).getError().toString());
        assertTrue(AccountServer.users().isEmpty());
    }

    @Test
    public void switchesBetweenSignUpAndLogIn() {
        start();
        JoinFragment join = join();
        ViewPager pager = join.getView().findViewById(R.id.firstscreen_viewpager);
        // The pager shows the sign-up page at 0 and the log-in page at 1.
        assertEquals(0, pager.getCurrentItem());
        page(join, SignUpFragment.class).findViewById(R.id.tologin_btn).performClick();
        assertEquals(1, pager.getCurrentItem());
        page(join, LogInFragment.class).findViewById(R.id.tosignup_btn).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void logInWithAWrongPasswordThenTheRightOne() {
        AccountServer.User u = new AccountServer.User();
        u.username = "carol";
        u.email = "carol@example.com";
        u.password = "rightpw";
        u.token = "t1";
        AccountServer.users().add(u);
        start();
        View logIn = page(join(), LogInFragment.class);
        type(logIn, R.id.usr, "carol@example.com");
        type(logIn, R.id.pw1, "wrongpw");
        logIn.findViewById(R.id.login_btn).performClick();
        Harness.settle(3);
        // A wrong password shows the invalid-credentials toast and leaves the user a guest.
        assertEquals(activity.getString(R.string.invalid_credentials), ShadowToast.getTextOfLatestToast());
        assertNull(greeting());
        type(logIn, R.id.pw1, "rightpw");
        logIn.findViewById(R.id.login_btn).performClick();
        Harness.settle(3);
        // The right password stores the session with the token t1 the server holds for this
        // account.
        assertEquals("carol@example.com:t1", session());
        assertEquals(activity.getString(R.string.hello) + " carol!", greeting());
    }

    @Test
    public void logInWithAnEmptyFieldShowsTheFieldError() {
        start();
        View logIn = page(join(), LogInFragment.class);
        type(logIn, R.id.pw1, "whatever");
        logIn.findViewById(R.id.login_btn).performClick();
        Harness.settle(2);
        // Logging in with an empty username marks that field, and no greeting appears.
        assertEquals(activity.getString(R.string.empty_field), ((EditText) logIn.findViewById(R.id.usr)).getError().toString());
        assertNull(greeting());
    }

    @Test
    public void lostPasswordSendsTheResetAndShowsTheAnswer() {
        AccountServer.User u = new AccountServer.User();
        u.username = "dave";
        u.email = "dave@example.com";
        u.password = "pw1234";
        u.token = "t2";
        AccountServer.users().add(u);
        start();
        View logIn = page(join(), LogInFragment.class);
        logIn.findViewById(R.id.forgotPwBtn).performClick();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        ask.getInputEditText().setText("dave@example.com");
        // The address typed into the dialog's input is sent with the positive button.
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        Harness.settle(3);
        assertEquals(activity.getString(R.string.pw_reset_success), ShadowToast.getTextOfLatestToast());
        // A known address gets the success toast and one message in the server's outbox.
        assertEquals(1, AccountServer.outbox().size());
        logIn.findViewById(R.id.forgotPwBtn).performClick();
        ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        ask.getInputEditText().setText("nobody@example.com");
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        Harness.settle(3);
        // An address with no account gets the error toast instead.
        assertEquals(activity.getString(R.string.pw_reset_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void googleSignInCreatesASocialAccount() {
        start();
        View signUp = page(join(), SignUpFragment.class);
        acceptTerms(signUp);
        // Google sign-in needs the terms accepted like the form, and signs in with the account
        // SocialSignInHelper provides.
        signUp.findViewById(R.id.gplus_signin).performClick();
        Harness.settle(3);
        assertEquals(SocialSignInHelper.accountEmail, AccountServer.users().get(0).email);
        // The account is created on the server as a social one, and the app stores that flag as
        // well.
        assertTrue(AccountServer.users().get(0).social);
        assertTrue(app().getProvider().get("is user social", false, Boolean.class));
        assertEquals(activity.getString(R.string.welcome) + " " + SocialSignInHelper.accountName + "!", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.hello) + " " + SocialSignInHelper.accountName + "!", greeting());
        drawer(R.id.settigsMyProfile);
        // A social account gets no change-password button on the settings page.
        assertEquals(View.GONE, activity.findViewById(R.id.changepwBtn).getVisibility());
    }

    @Test
    public void afterAGoogleLogInThePendingDetailOpensWithItsDownloadDialog() {
        item pending = addHp("Sennheiser", "HD600", DeviceUtils.getDeviceName());
        // The pending item carries a measured headphone's JSON for its download.
        pending.jsonFile = measured("Sennheiser", "HD600").toJson();
        startOverMainScreen();
        // The pending item is left under "has user logged with google" as JSON; the pause and
        // resume make the activity pick it up.
        app().getProvider().put(pending.toJson(), "has user logged with google");
        controller.pause().resume();
        Harness.settle(3);
        // The detail of the pending item opens with its download question shown.
        assertTrue(((TextView) activity.findViewById(R.id.detailTitleTV)).getText().toString().startsWith("Sennheiser HD600"));
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(download.isShowing());
        assertEquals(activity.getString(R.string.download_hp), shadowOf(download).getMessage().toString());
        // The key is set back to "none" once the pending item has been opened.
        assertEquals("none", app().getProvider().get("has user logged with google", "", String.class));
    }

    @Test
    public void logOutReturnsToGuest() throws Exception {
        AccountServer.User u = signedIn("erin", "erin@example.com", "pw1234");
        start();
        assertEquals(activity.getString(R.string.hello) + " erin!", greeting());
        // With the server down, log-out fails: the connection-failure toast shows, the progress
        // dialog closes and erin stays signed in.
        AccountServer.stop();
        settingsDialog(R.id.logoutBtn).getActionButton(DialogAction.POSITIVE).performClick();
        // settleUntil keeps settling until that toast appears.
        settleUntil(() -> activity.getString(R.string.connection_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.connection_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog
        assertEquals(activity.getString(R.string.hello) + " erin!", greeting());
        // With the server running again, the same confirmation logs out.
        AccountServer.start(0);
        MaterialDialog confirm = settingsDialog(R.id.logoutBtn);
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        Harness.settle(3);
        assertNull(greeting());
        // After log-out the stored username is "guest" and the greeting is gone.
        assertEquals("guest", app().getProvider().get("credentials", "", String.class));
        // The server no longer holds the token the session used.
        assertFalse("tokerin".equals(u.token));
        NavigationView nav = activity.findViewById(R.id.lateral_drawer);
        // The drawer offers sign-up and log-in again.
        assertTrue(nav.getMenu().findItem(R.id.loginSignupMyProfile).isVisible());
    }

    @Test
    public void changePasswordSendsTheNewPasswordAndRefusesAWrongOldOne() {
        AccountServer.User u = signedIn("fred", "fred@example.com", "oldpw1");
        start();
        MaterialDialog dialog = settingsDialog(R.id.changepwBtn);
        View form = dialog.getCustomView();
        // A wrong old password is refused with its own toast, and the server keeps the old
        // password.
        type(form, R.id.oldPwEt, "notmine");
        type(form, R.id.newPwET, "newpw22");
        type(form, R.id.newPwConfET, "newpw22");
        form.findViewById(R.id.sendChangePWBtn).performClick();
        Harness.settle(3);
        assertEquals(activity.getString(R.string.password_change_error_pw), ShadowToast.getTextOfLatestToast());
        assertEquals("oldpw1", u.password);
        // Only the old password is retyped; the new ones stay in the form from the first try.
        type(form, R.id.oldPwEt, "oldpw1");
        form.findViewById(R.id.sendChangePWBtn).performClick();
        Harness.settle(3);
        assertEquals(activity.getString(R.string.password_change_confirm), ShadowToast.getTextOfLatestToast());
        assertEquals("newpw22", u.password);
        // A successful change closes the form dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void changeUsernameRenamesTheAccount() {
        AccountServer.User u = signedIn("gina", "gina@example.com", "pw1234");
        start();
        MaterialDialog dialog = settingsDialog(R.id.changeUsrNmBtn);
        View form = dialog.getCustomView();
        // The form shows the current username at the end of its label.
        assertTrue(((TextView) form.findViewById(R.id.currUsrNameTV)).getText().toString().endsWith("gina"));
        type(form, R.id.newUserEt, "georgina");
        form.findViewById(R.id.sendChangeUsrBtn).performClick();
        Harness.settle(3);
        // The server renames the account, and the greeting follows the new name.
        assertEquals("georgina", u.username);
        assertEquals(activity.getString(R.string.username_change_confirm), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.hello) + " georgina!", greeting());
    }

    @Test
    public void deleteAccountAsksTheServerAndReturnsToGuest() {
        signedIn("hank", "hank@example.com", "pw1234");
        start();
        MaterialDialog confirm = settingsDialog(R.id.delacntBtn);
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        Harness.settle(3);
        // The delete request reaches the server as an outbox message starting with the account's
        // e-mail, and the app goes back to guest.
        assertTrue(AccountServer.outbox().get(0).startsWith("hank@example.com"));
        assertEquals(activity.getString(R.string.check_mail_delete), ShadowToast.getTextOfLatestToast());
        assertEquals("guest", app().getProvider().get("credentials", "", String.class));
        assertNull(greeting());
    }

    @Test
    public void deleteAccountAnsweredAfterLeavingTheSettingsPageStillReturnsToGuest() {
        signedIn("hank", "hank@example.com", "pw1234");
        start();
        MaterialDialog confirm = settingsDialog(R.id.delacntBtn);
        synchronized (AccountServer.class) { // the server answers only once the user is on another page
            confirm.getActionButton(DialogAction.POSITIVE).performClick();
            // While the lock is held the answer cannot arrive, so it reaches the app only after
            // the page switch.
            drawer(R.id.online_headphones);
        }
        Harness.settle(3);
        // The crash list serves as the failure message, so any exception thrown when the answer
        // meets the new page is shown.
        assertTrue(Harness.crashes.toString(), Harness.crashes.isEmpty());
        assertTrue(AccountServer.outbox().get(0).startsWith("hank@example.com"));
        assertEquals("guest", app().getProvider().get("credentials", "", String.class));
    }

    @Test
    public void uploadsAMeasuredHeadphoneThatThenShowsInMyItemsAndThePublicList() throws Exception {
        signedIn("ivy", "ivy@example.com", "pw1234");
        startOverMainScreen();
        Headphone mine = measured("Hifiman", "HE400");
        com.solleria.headphonetools.items.Equalization own = eq("warm", 0.4);
        // The equalization is flagged isUserBind before the headphone is stored; the upload list
        // below shows it beside its headphone.
        own.isUserBind = true;
        mine.equalizations.add(own);
        int before = HeadphonesEqualizer.headphones.size();
        // The headphone is stored through the database queue, and the wait ends once the app's
        // headphone list has grown.
        HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.ADD_HP, mine));
        settleUntil(() -> HeadphonesEqualizer.headphones.size() > before);
        drawer(R.id.uploadMyProfile);
        ListView rows = list();
        assertEquals(4, rows.getAdapter().getCount()); // headphones header + HE400, equalizations header + warm
        ((CompoundButton) rows.getAdapter().getView(1, null, rows)).setChecked(true);
        ((CompoundButton) rows.getAdapter().getView(3, null, rows)).setChecked(true);
        // The first upload runs against a stopped server: the button is enabled again once it
        // fails, and no item is stored.
        AccountServer.stop();
        activity.findViewById(R.id.uploadBtn).performClick();
        settleUntil(() -> activity.findViewById(R.id.uploadBtn).isEnabled());
        assertTrue(activity.findViewById(R.id.uploadBtn).isEnabled());
        assertTrue(AccountServer.items().isEmpty());
        AccountServer.start(0);
        activity.findViewById(R.id.uploadBtn).performClick();
        Harness.settle(3);
        // The upload sends the headphone and its equalization as two items, the equalization named
        // after its headphone, then a colon and its own name.
        assertEquals(2, AccountServer.items().size());
        assertEquals("Hifiman HE400", AccountServer.items().get(0).item.name);
        assertEquals("Hifiman HE400: warm", AccountServer.items().get(1).item.name);
        // Only the 910 Hz bar's window holds a measurement; the others stay at the bottom.
        assertEquals("[[60.0,0.0],[230.0,0.0],[910.0,100.0],[3600.0,0.0],[14000.0,0.0]]",
                AccountServer.items().get(0).item.simplified_datas);
        // The button is enabled again after a successful upload too.
        assertTrue(activity.findViewById(R.id.uploadBtn).isEnabled());
        // An item marked deleted on the server drops out of my items, leaving one header and the
        // headphone.
        AccountServer.items().get(1).deleted = true;
        drawer(R.id.downloadMyProfile);
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("Hifiman HE400", ((item) list().getAdapter().getItem(1)).name);
        drawer(R.id.online_headphones);
        // The public list shows the upload together with the uploader's username.
        assertEquals("Hifiman HE400", row(0));
        assertEquals("ivy", ((item) list().getAdapter().getItem(0)).user_username);
    }

    @Test
    public void deletesOneOfMyItemsFromItsDetail() {
        AccountServer.User u = signedIn("jack", "jack@example.com", "pw1234");
        // addHp puts the headphone on the server; both items are then given jack's e-mail as owner
        // so they count as his.
        item mine = addHp("Koss", "PortaPro", "Pixel");
        AccountServer.items().get(0).ownerEmail = u.email;
        AccountServer.addItem("1", "Koss PortaPro: warm", "Pixel", "jack", eq("warm", 0.3).toJson());
        AccountServer.items().get(1).ownerEmail = u.email;
        start();
        drawer(R.id.downloadMyProfile);
        // Each of the two items sits in its own section below a header.
        assertEquals(4, list().getAdapter().getCount()); // two sections with their headers
        // Row 1 is the headphone; its detail hides the flag button for its owner.
        click(1);
        assertEquals(View.GONE, activity.findViewById(R.id.flagbtn).getVisibility());
        activity.findViewById(R.id.deletebtn).performClick();
        // The delete is confirmed in the alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.settle(3);
        // The server marks the headphone deleted, the detail closes and my items drops to one
        // section.
        assertTrue(AccountServer.items().get(0).deleted);
        assertEquals(activity.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
        assertNull(activity.findViewById(R.id.detailTitleTV));
        assertEquals(2, list().getAdapter().getCount());
        // The deleted item is the one added for jack, matched by its URL.
        assertEquals(mine.url, AccountServer.items().get(0).item.url);
    }
}
