/*
 * Hosts the online database browser, a drawer-driven screen that swaps list, profile and settings
 * fragments into one container and lays an item-detail fragment over them. On create it starts a
 * server check-in whose result lands in the static userName and checkedIn fields, while the
 * connecting and noConnection flags drive the progress and no-connection dialogs in onPostResume.
 * The AdManager is built only once check-in finishes, and its license callbacks redraw the list
 * and drawer through reload. currentTab and detailShown record what the container holds, so
 * repeated selections do not rebuild a page.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import com.google.android.material.navigation.NavigationView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items.EqListFragment;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items.HPListFragment;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items.ItemDetailFragment;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user.OnDeviceItemsFragment;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user.UserRemoteItemsFragment;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user.UsrSettingsFragment;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user.login.JoinFragment;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenLauncher;
import com.solleria.headphonetools.activities.firstscreenactivity.fragments.dialogs.ProgressDialogHelper;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.server.AccountService;
import com.solleria.headphonetools.utils.sub1.AdManager;
import com.solleria.headphonetools.utils.sub1.HPAdView;
import com.solleria.headphonetools.utils.sub1.InterstitialAd;
import com.solleria.headphonetools.utils.sub1.PurchaseCallback;
import app.dialog.DialogStyler;
import com.solleria.sharedlib.LicenseHelper;
import com.solleria.sharedlib.ui.UiHandler;
import headphones.db.HeadphoneDbManager;
import requests.BackupRequest;

public class DatabaseExplorerActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, PurchaseCallback {

    /**
     * Written by CheckInCallback and RestartSessionCallback and read by updateNavMenu; being
     * static, a new instance sees the last value until its own check-in finishes.
     */
    static String userName;
    /**
     * Passed to reload by the license callbacks to choose the signed-in or guest drawer.
     */
    static boolean checkedIn;

    /**
     * True only while check-in runs: set in onCreate, cleared by ConnectFinishedCallback, read by
     * showConnecting.
     */
    boolean connecting;
    /**
     * Set only in onCreate when there was no network at start; onPostResume then shows the
     * no-connection dialog even if the network has come back since.
     */
    boolean noConnection;
    /**
     * Page now in the container; null until showHeadphoneList first runs.
     */
    private ExplorerPage currentTab;

    /**
     * True while an ItemDetailFragment lies over the page; it stops showItemDetail from stacking a
     * second one and lets back press and hideItemDetail act on it.
     */
    private boolean detailShown;

    // ad manager
    public AdManager adManager;

    // interstitial
    public int closeAttempts;
    /**
     * Set by HideDetailInterstitialListener when an ad loads, and cleared when it closes or fails.
     */
    public InterstitialAd interstitialAd;

    // close attempts needed before the interstitial is shown
    static int closeThreshold = 5;

    /**
     * Runs a check-in through AccountService; CheckInCallback updates the static login fields
     * before it calls listener, so listener sees the new state.
     */
    public static void connect(final Context context, final ConnectListener listener) {
        AccountService.checkIn(context, new CheckInCallback(context, listener));
    }

    // INIT METHOD
    // ==============================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // RENEW SESSION IF NEEDED
        AccountService.renewSession(AccountService.getSession(this));

        // LOCAL HEADPHONES: the download check reads them; started in a new process, they are not
        // loaded yet
        if (HeadphonesEqualizer.headphones.isEmpty()) {
            HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.INIT_DB));
        }

        // CONTENT
        setContentView(R.layout.database_activity);

        // TOOLBAR
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // NAV-DRAWER
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle gets the toolbar so the drawer icon sits in it; syncState after adding the
        // listener makes the icon match the drawer's current state.
        ActionBarDrawerToggle toggle = new NavDrawerToggle(this, this, drawer, toolbar);
        drawer.addDrawerListener(toggle);
        getSupportActionBar().setHomeButtonEnabled(true);
        toggle.syncState();

        // CONNECT (READ SESSION)
        ProgressDialogHelper.show(getString(R.string.connecting), this);
        // check internet connection
        if (LicenseHelper.isConnected(this)) {
            // The dialog shown above stays up until ConnectFinishedCallback dismisses it; without
            // network it is dismissed in onPostResume instead.
            connecting = true;
            // connect
            connect(this, new ConnectFinishedCallback(this));
        } else {
            noConnection = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // analytics
        try {
            // Wrapped in try so an analytics failure, such as a missing tracker, does not stop the
            // screen.
            Tracker tracker = ((HeadphonesEqualizer) getApplication()).getTracker();
            tracker.setScreenName("DatabaseExplorerActivity"); // screen name
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; returning true still lets the empty menu be shown.
        return true;
    }

    /**
     * Redraws the screen after a license callback: it clears any leftover progress dialog, reloads
     * the banner, switches to the headphone list unless it is already showing, and sets the drawer
     * for the given login state.
     */
    private void reload(boolean checkedIn) {
        // just in case
        try {
            ProgressDialogHelper.dismiss();
        } catch (Exception ignored) {
        }

        // add the ad to the template
        ((HPAdView) findViewById(R.id.adview)).reloadAd();

        // init download headphone list fragment
        showHeadphoneList();

        // init user name in drawer menu
        updateNavMenu(checkedIn);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs after onResume, so a check-in still in progress gets back the dialog that
        // onSaveInstanceState dismissed.
        showConnecting(); // if any
        // alert user there is no connection
        if (noConnection || !LicenseHelper.isConnected(this)) {
            // just in case
            try {
                ProgressDialogHelper.dismiss();
            } catch (Exception ignored) {
            }

            // cancelable(false) forces a choice: retry goes to NoConnectionRetryCallback, and the
            // other button goes to NoConnectionLeaveCallback, which returns to the first screen.
            // The isFinishing check keeps the dialog off a closing activity, and any error while
            // building or showing it is swallowed.
            try {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.title(R.string.no_conn)
                        .content(R.string.no_conn_msg)
                        .positiveText(R.string.retry)
                        .negativeText(R.string.got_it)
                        .cancelable(false);
                DialogStyler.style(builder, this);
                // add listeners to dialog
                builder.onPositive(new NoConnectionRetryCallback(this));
                builder.onNegative(new NoConnectionLeaveCallback(this));
                if (!isFinishing()) {
                    builder.show();
                }
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Switches the drawer between the guest and signed-in layouts. Signed in, it shows the
     * greeting with userName and the upload, download and settings entries; a guest sees only the
     * login entry. It also re-registers this activity as the item listener each time it is called.
     */
    final void updateNavMenu(boolean checkedIn) {
        NavigationView navView = (NavigationView) findViewById(R.id.lateral_drawer);
        Menu menu = navView.getMenu();
        if (checkedIn) {
            // show user name in header
            findViewById(R.id.userHeaderTV).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.userHeaderTV)).setText(
                    getString(R.string.hello) + " " + userName + "!");
            // hide profile login/reg/forgot password
            menu.findItem(R.id.loginSignupMyProfile).setVisible(false);
            // show upload/download profile and settings
            menu.findItem(R.id.uploadMyProfile).setVisible(true);
            menu.findItem(R.id.downloadMyProfile).setVisible(true);
            menu.findItem(R.id.settigsMyProfile).setVisible(true);
        } else {
            // hide user name from header
            findViewById(R.id.userHeaderTV).setVisibility(View.GONE);
            // show profile login/reg/forgot password
            menu.findItem(R.id.loginSignupMyProfile).setVisible(true);
            // hide upload/download profile and settings
            menu.findItem(R.id.uploadMyProfile).setVisible(false);
            menu.findItem(R.id.downloadMyProfile).setVisible(false);
            menu.findItem(R.id.settigsMyProfile).setVisible(false);
        }

        // fix color states
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},  // pressed
                        new int[]{android.R.attr.state_selected},
                        new int[]{android.R.attr.state_enabled}, // enabled
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{-android.R.attr.state_checked} // unchecked
                },
                new int[]{
                        getResources().getColor(R.color.md_material_blue_600),
                        getResources().getColor(R.color.md_material_blue_600),
                        getResources().getColor(R.color.metal_light),
                        getResources().getColor(R.color.metal_medium_light),
                        getResources().getColor(R.color.metal_light)
                }
        );
        // ColorStateList uses the first state set that matches, so the row order decides the
        // colour. A pressed or selected item matches its row before the enabled row is checked.
        navView.setItemIconTintList(colorStateList);
        navView.setNavigationItemSelectedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // if the user just signed in with google, show the pending item detail
        // after a short delay
        String log = ((HeadphonesEqualizer) getApplicationContext())
                .getProvider().get("has user logged with google", "none", String.class);
        // The lookup falls back to "none"; any other value is handed on as the runnable's account,
        // and the runnable writes "none" back after showing the detail, so each stored value is
        // shown once.
        if (!log.equals("none")) {
            UiHandler.get().postDelayed(new GoogleSignInDetailRunnable(this, log), 750);
        }
        // Ad
        try {
            ((HPAdView) findViewById(R.id.adview)).resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The dialog is closed before state is saved so it does not leak its window across a stop;
        // showConnecting restores it on the next onPostResume if check-in is still running.
        super.onSaveInstanceState(outState);
        // just in case
        try {
            ProgressDialogHelper.dismiss();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ad
        try {
            ((HPAdView) findViewById(R.id.adview)).pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ad
        try {
            ((HPAdView) findViewById(R.id.adview)).destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // iap presenter
        try {
            // adManager stays null until check-in completes, so the try also covers leaving the
            // screen before that.
            adManager.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // BINDERS
    // ==============================

    @Override
    public final void onLicenseResult(boolean free) {
        // Only a free license leads to the promo dialog; otherwise nothing happens here.
        if (free) {
            // show promo dialog
            LicenseHelper.showPromoDialog(this);
        }
    }

    @Override
    public final void onRetryResult(boolean canStartApp) {
        // The argument is ignored; the drawer follows the static checkedIn from the last check-in.
        reload(checkedIn);
    }

    @Override
    public final void onLicenseError() {
        // The screen is drawn even on a license error, so the user is not left on an empty page,
        // and the toast then reports the error.
        reload(checkedIn);
        if (!isFinishing()) {
            Toast.makeText(this, R.string.lice_service_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onPurchaseCompleted() {
    }

    @Override
    public final void onPurchaseFailed(boolean purchasePerformed) {
        // handles any error popup.
        if (!purchasePerformed) {
            // A failure in which the purchase did go through shows no toast.
            if (!isFinishing()) {
                Toast.makeText(DatabaseExplorerActivity.this, R.string.purch_error_mgs, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onLicenseRestored() {
        // show promo dialog
        LicenseHelper.showPromoDialog(this);
    }

    @Override
    public final void onAdReady() {
        // Starts the purchase as soon as the ad manager reports that it is ready.
        adManager.startPurchase();
    }

    @Override
    public final void onServiceError() {
        if (!isFinishing()) {
            Toast.makeText(this, R.string.lice_service_error, Toast.LENGTH_SHORT).show();
        }
    }

    // PUBLIC DELEGATES
    // ==============================

    public final void showItemDetail(ItemDetailFragment fragment) {
        // add, not replace, keeps the current page under the detail, and the ITEM_DETAIL tag lets
        // hideItemDetail find it again; commitAllowingStateLoss lets this run from a delayed
        // callback even after state was saved.
        if (!detailShown) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_top);
            ft.add(R.id.databasecontainer, fragment, ExplorerPage.ITEM_DETAIL.name());
            ft.commitAllowingStateLoss();
            detailShown = true;
        }
    }

    /**
     * Closes the detail overlay. When ads may be shown it first loads an interstitial, and its
     * listener decides from closeAttempts and closeThreshold whether to show it; otherwise it
     * resets FirstScreenActivity.adCounter. With sync true, the USER_DOWNLOAD page must be
     * attached, because it is looked up by tag, cast and refreshed.
     */
    public final void hideItemDetail(boolean sync) {
        if (detailShown) {
            if (!AdManager.adsDisabled && AdManager.canShowAds(this)) {
                new InterstitialAd(this, new HideDetailInterstitialListener(this)).load();
            } else {
                FirstScreenActivity.adCounter = 0;
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.enter_from_top, R.anim.exit_to_bottom);
            ft.remove(getSupportFragmentManager().findFragmentByTag(ExplorerPage.ITEM_DETAIL.name()));
            ft.commitAllowingStateLoss();
            detailShown = false;
            if (sync) {
                // refresh download upload fragment
                ((UserRemoteItemsFragment) getSupportFragmentManager().findFragmentByTag(ExplorerPage.USER_DOWNLOAD.name()))
                        .refresh();
            }
        }
    }

    /**
     * Same as hideItemDetail(false), for callers with nothing to refresh.
     */
    public final void dismissItemDetail() {
        hideItemDetail(false);
    }

    /**
     * Checks in again without a progress dialog; RestartSessionCallback then re-reads the user
     * name and redraws the list and drawer.
     */
    public final void restartSession() {
        DatabaseExplorerActivity.connect(this, new RestartSessionCallback(this));
    }

    final void showConnecting() {
        if (connecting) {
            ProgressDialogHelper.show(getString(R.string.connecting), this);
        }
    }

    // USER INPUT
    // ==============================

    @Override
    public void onBackPressed() {
        // Back acts in this order: it closes the detail first, then an open drawer, and leaves for
        // the first screen only when neither is open.
        if (detailShown) {
            hideItemDetail(false);
            return;
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        boolean drawerOpen = false;
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            drawerOpen = true;
        }

        if (!drawerOpen) {
            FirstScreenLauncher.launch(this);
            finish();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle item selection
        hideItemDetail(false);
        // hideItemDetail runs first so the overlay does not stay over the new page. Each page case
        // replaces the container only if that page is not already shown; tapping Equalizations
        // twice, for example, builds EqListFragment once. currentTab must be non-null here, and
        // showHeadphoneList is what first sets it.
        switch (item.getItemId()) {
            case R.id.loginSignupMyProfile:
                if (!currentTab.equals(ExplorerPage.USER_LOGIN)) {
                    currentTab = ExplorerPage.USER_LOGIN;
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_top);
                    ft.replace(R.id.databasecontainer, new JoinFragment(), currentTab.name());
                    ft.disallowAddToBackStack();
                    ft.commitAllowingStateLoss();
                }
                break;
            case R.id.uploadMyProfile:
                if (!currentTab.equals(ExplorerPage.USER_UPLOAD)) {
                    currentTab = ExplorerPage.USER_UPLOAD;
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_top);
                    ft.replace(R.id.databasecontainer, new OnDeviceItemsFragment(), currentTab.name());
                    ft.disallowAddToBackStack();
                    ft.commitAllowingStateLoss();
                }
                break;
            case R.id.downloadMyProfile:
                if (!currentTab.equals(ExplorerPage.USER_DOWNLOAD)) {
                    currentTab = ExplorerPage.USER_DOWNLOAD;
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_top);
                    ft.replace(R.id.databasecontainer, new UserRemoteItemsFragment(), currentTab.name());
                    ft.disallowAddToBackStack();
                    ft.commitAllowingStateLoss();
                }
                break;
            case R.id.settigsMyProfile:
                if (!currentTab.equals(ExplorerPage.USER_SETTINGS)) {
                    currentTab = ExplorerPage.USER_SETTINGS;
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_top);
                    ft.replace(R.id.databasecontainer, new UsrSettingsFragment(), currentTab.name());
                    ft.disallowAddToBackStack();
                    ft.commitAllowingStateLoss();
                }
                break;
            case R.id.online_headphones:
                showHeadphoneList();
                break;
            case R.id.online_equalizations:
                if (!currentTab.equals(ExplorerPage.DOWNLOAD_EQ)) {
                    currentTab = ExplorerPage.DOWNLOAD_EQ;
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_top);
                    ft.replace(R.id.databasecontainer, new EqListFragment(), currentTab.name());
                    ft.disallowAddToBackStack();
                    ft.commitAllowingStateLoss();
                }
                break;
            // Leaves the same way as a back press with nothing open.
            case R.id.back_button:
                FirstScreenLauncher.launch(this);
                finish();
                break;
            default:
                break;
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning false keeps NavigationView from marking the tapped item as selected.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ad manager result
        if (requestCode == AdManager.REQUEST_CODE) {
            // Results with the ad manager's request code go only to it; all others go to every
            // attached fragment, skipping null entries in the list.
            adManager.handleActivityResult(requestCode, resultCode, data);
        } else {
            // forward the result to the fragments
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    // PRIVATES
    // ==============================

    final void showHeadphoneList() {
        // The null check covers the first call, made before any page was chosen.
        if (currentTab == null || !currentTab.equals(ExplorerPage.DOWNLOAD_HP)) {
            currentTab = ExplorerPage.DOWNLOAD_HP;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_top);
            ft.replace(R.id.databasecontainer, new HPListFragment(), currentTab.name());
            ft.disallowAddToBackStack();
            ft.commitAllowingStateLoss();
        }
    }
}
