/*
 * Drives the database explorer screen through Robolectric against the AccountServer that
 * ExplorerSupport starts for each test. Each test seeds server items before start(), so the
 * screen's first fetch already sees them. It then acts through list clicks, drawer entries, the
 * toolbar search view, swipe refresh or dialog buttons, and settles queued work after each step.
 * Results are read from the list adapter, toasts, started intents and the shared
 * HeadphonesEqualizer.headphones list. Changes to server state, such as deleting an item or
 * stopping the server, are placed before or after start() or a click to pick which request fails.
 */
package com.solleria.headphonetools.activities.databaseactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.solleria.headphonetools.Harness;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.DatabaseExplorerActivity;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.hpt_servlet_keys.sendables.item;
import com.solleria.headphonetools.items.EqBar;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.items.HPProfile;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.items.Measurement;
import com.solleria.headphonetools.utils.crypto.CipherKeys;
import com.solleria.headphonetools.utils.crypto.CryptoUtils;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.views.eqview.EqView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import app.music.DeviceUtils;
import hptserver.AccountServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The explorer started as the host starts it, browsing and downloading from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ExplorerBrowseTest extends ExplorerSupport {
    /**
     * The search view is the action view of the toolbar's search menu item, so it exists only
     * after start() has inflated the menu.
     */
    SearchView searchView() {
        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        return (SearchView) search.getActionView();
    }

    // TESTS
    // ==============================

    @Test
    public void checksInAsGuestAndShowsPublicHeadphones() {
        addHp("Sennheiser", "HD600", "Pixel 5");
        start();
        // addHp names each item brand, a space, then model, and row(0) reads that name back from
        // the adapter.
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("Sennheiser HD600", row(0));
        // the row shows with its height (a row in a list 0 px high is laid out but not shown)
        assertTrue(list().getChildAt(0).getGlobalVisibleRect(new Rect()));
        NavigationView nav = activity.findViewById(R.id.lateral_drawer);
        assertTrue(nav.getMenu().findItem(R.id.loginSignupMyProfile).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.uploadMyProfile).isVisible());
        // The provider value is encrypted with CipherKeys.DEFAULT_KEY, so decrypting it with the
        // same key shows what the guest check-in stored.
        String seed = ((HeadphonesEqualizer) activity.getApplication()).getProvider().get("hp_seed", "", String.class);
        assertEquals("guest:dummy", CryptoUtils.decrypt(activity, seed, CipherKeys.DEFAULT_KEY));
        assertTrue(Harness.crashes.isEmpty());
    }

    @Test
    public void unreachableServerStillOpensTheScreenAsGuest() {
        // The server is stopped before the screen starts, so the first request fails; the screen
        // must still open with no progress dialog or refresh spinner left showing.
        AccountServer.stop();
        start();
        assertFalse(org.robolectric.shadows.ShadowProgressDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowProgressDialog.getLatestDialog().isShowing());
        NavigationView nav = activity.findViewById(R.id.lateral_drawer);
        assertTrue(nav.getMenu().findItem(R.id.loginSignupMyProfile).isVisible());
        // With no response the list may never get an adapter, so a null adapter counts as zero
        // rows.
        assertEquals(0, list().getAdapter() == null ? 0 : list().getAdapter().getCount());
        assertFalse(swipe().isRefreshing());
        assertTrue(Harness.crashes.isEmpty());
    }

    @Test
    public void headphoneListPagesAtTheBottomAndRefreshes() throws Exception {
        // Twenty-five items with distinct brands, from BrandA to BrandY, five more than one page
        // holds.
        for (int i = 0; i < 25; i++) {
            addHp("Brand" + (char) ('A' + i), "M" + i, "Pixel");
        }
        start();
        // The first page shows 20 rows, and selecting row 19 (the last) makes the list load the
        // next page: 20 + 5 = 25.
        assertEquals(20, list().getAdapter().getCount());
        list().setSelection(19);
        Harness.settle(3);
        assertEquals(25, list().getAdapter().getCount());
        // A 26th item is added before the refresh, yet only 20 rows come back, so a refresh
        // restarts at the first page instead of extending the list.
        addHp("Zeta", "Z1", "Pixel");
        refresh(swipe());
        assertEquals(20, list().getAdapter().getCount());
        assertFalse(swipe().isRefreshing());
    }

    @Test
    public void headphoneListSortsByModelAndFiltersThisDevice() {
        // Only the second item's device model equals this device's name, which the device filter
        // below relies on.
        addHp("Alpha", "Z9", "Zphone");
        addHp("Beta", "A1", DeviceUtils.getDeviceName());
        start();
        assertEquals("Alpha Z9", row(0));
        ((Switch) activity.findViewById(R.id.sortSwitch)).setChecked(true);
        Harness.settle(3);
        // Sorting by model puts A1 before Z9, so the item that came second now leads.
        assertEquals("Beta A1", row(0));
        ((CheckBox) activity.findViewById(R.id.dvcFltrCB)).setChecked(true);
        Harness.settle(3);
        // The device filter drops the item recorded on another device model, leaving one row.
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("Beta A1", row(0));
    }

    @Test
    public void searchFindsByNameAndAnEmptySearchShowsNoRows() {
        addHp("Sennheiser", "HD600", "Pixel");
        addHp("Beyerdynamic", "DT770", "Pixel");
        start();
        // The lower-case query must still match the second item's capitalised name.
        searchView().setQuery("beyer", true);
        Harness.settle(3);
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("Beyerdynamic DT770", row(0));
        // A query that matches nothing empties the list, and the refresh indicator must not keep
        // spinning.
        searchView().setQuery("nothing like this", true);
        Harness.settle(3);
        assertEquals(0, list().getAdapter().getCount());
        assertFalse(swipe().isRefreshing());
        assertTrue(Harness.crashes.isEmpty());
    }

    @Test
    public void equalizationListShowsPublicEqualizations() {
        addHp("Sennheiser", "HD600", "Pixel");
        // Type "1" carries an equalization's JSON, while addHp posts type "2". The equalization
        // list shows one row even though a headphone item also exists.
        AccountServer.addItem("1", "Sennheiser HD600: bass", "Pixel", "bob", eq("bass", 0.8).toJson());
        start();
        drawer(R.id.online_equalizations);
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("Sennheiser HD600: bass", row(0));
    }

    @Test
    public void itemDetailShowsTitleSenderAndGraph() throws Exception {
        addHp("Sennheiser", "HD600", "Pixel 5");
        start();
        click(0);
        TextView title = activity.findViewById(R.id.detailTitleTV);
        assertNotNull(title);
        assertTrue(title.getText().toString().startsWith("Sennheiser HD600"));
        // The sender name that addHp sets ends the "sent by" text.
        assertTrue(((TextView) activity.findViewById(R.id.sentbyTV)).getText().toString().endsWith("alice"));
        assertNotNull(activity.findViewById(R.id.detailEqV));
        // The graph's equalization is a private EqView field, read by reflection. measured()
        // builds its profile equalization with eq("profile", 0.2): five bars, the first saved at
        // 0.2.
        Field graph = EqView.class.getDeclaredField("equalization");
        graph.setAccessible(true);
        Equalization shown = (Equalization) graph.get(activity.findViewById(R.id.detailEqV));
        assertEquals(5, shown.barList.size());
        assertEquals(0.2, shown.barList.get(0).savedLevel, 1e-9);
    }

    @Test
    public void serverErrorOnDetailLeavesTheList() {
        addHp("Sennheiser", "HD600", "Pixel");
        start();
        // The item is marked deleted after the list loaded, so only the detail request fails; the
        // screen stays on the list.
        AccountServer.items().get(0).deleted = true;
        click(0);
        assertNull(activity.findViewById(R.id.detailTitleTV));
        assertFalse(swipe().isRefreshing());
        assertTrue(Harness.crashes.isEmpty());
    }

    @Test
    public void downloadsHeadphoneIntoLocalList() {
        addHp("Sennheiser", "HD600", DeviceUtils.getDeviceName());
        // the app ran before (its list is on disk); Android starts the explorer in a new process
        Harness.start(FirstScreenActivity.class, Harness.launcherIntent());
        start();
        int before = HeadphonesEqualizer.headphones.size();
        click(0);
        activity.findViewById(R.id.dwnldbtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.download_hp), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The download finishes asynchronously, so the test polls until the list grows, for at
        // most 30 settles.
        settleUntil(() -> HeadphonesEqualizer.headphones.size() > before);
        assertEquals(before + 1, HeadphonesEqualizer.headphones.size());
        assertEquals(activity.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        // One file per headphone is expected under files/db, so the file count matches the list
        // size.
        File[] files = new File(activity.getFilesDir(), "db").listFiles();
        assertEquals(before + 1, files.length);
        // A fresh main screen must offer the downloaded headphone in its spinner.
        FirstScreenActivity first = Harness.start(FirstScreenActivity.class, Harness.launcherIntent()).get();
        assertEquals(before + 1, ((Spinner) first.findViewById(R.id.spinner)).getAdapter().getCount());
    }

    @Test
    public void downloadsEqualizationIntoChosenHeadphone() {
        AccountServer.addItem("1", "Sennheiser HD600: bass", "Pixel", "bob", eq("bass", 0.8).toJson());
        // The main screen loads the local headphones first, so headphones.get(0) exists as the
        // download target.
        startOverMainScreen();
        drawer(R.id.online_equalizations);
        click(0);
        Headphone local = HeadphonesEqualizer.headphones.get(0);
        int before = local.equalizations.size();
        activity.findViewById(R.id.dwnldbtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog lists the local headphones; item 0 picks the first, and the positive button
        // confirms.
        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.settle(3);
        assertEquals(before + 1, local.equalizations.size());
        // The new equalization is appended, so it sits at the old size. It keeps the name and the
        // 0.8 levels from the server JSON and is marked as downloaded.
        Equalization added = local.equalizations.get(before);
        assertEquals("bass", added.name);
        assertTrue(added.isDownloaded);
        assertEquals(0.8, added.barList.get(0).savedLevel, 1e-9);
    }

    @Test
    public void flagsAnItemAndReportsAFailedFlag() {
        addHp("Sennheiser", "HD600", "Pixel");
        addHp("Beyerdynamic", "DT770", "Pixel");
        start();
        click(1);
        activity.findViewById(R.id.flagbtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.settle(3);
        // The test expects the flag count on the server's first stored item after clicking row 1,
        // so list order and storage order differ here.
        assertEquals(1, AccountServer.items().get(0).flags);
        assertEquals(activity.getString(R.string.flagged), ShadowToast.getTextOfLatestToast());
        // A successful flag closes the detail view and returns to the list.
        assertNull(activity.findViewById(R.id.detailTitleTV));
        // a flag the server refuses (the item is gone)
        click(0);
        // Row 0 maps to the second stored item, which is deleted after its detail has opened, so
        // only the flag request fails.
        AccountServer.items().get(1).deleted = true;
        activity.findViewById(R.id.flagbtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.settle(3);
        assertEquals(activity.getString(R.string.flag_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webSearchAndShopSearchForAHeadphone() {
        addHp("Sennheiser", "HD600", "Pixel");
        start();
        click(0);
        activity.findViewById(R.id.search_btn).performClick();
        // The search button starts a web search whose query is the item's name.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.WEB_SEARCH", web.getAction());
        assertEquals("Sennheiser HD600", web.getStringExtra("query"));
        activity.findViewById(R.id.buy_btn).performClick();
        // The shop button opens a view intent whose URL contains the brand.
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertTrue(shop.getDataString().contains("Sennheiser"));
    }

    @Test
    public void noConnectionDialogRetriesAndLeaves() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored; a null active network makes the
        // screen see no connection.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        addHp("Sennheiser", "HD600", "Pixel");
        start();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.no_conn), dialog.getTitleView().getText().toString());
        // The network is restored before Retry, so the retried load succeeds and shows the one
        // item.
        shadowOf(cm).setActiveNetworkInfo(online);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Harness.settle(3);
        assertEquals(1, list().getAdapter().getCount());
        // offline again: Got it leaves for the main screen
        shadowOf(cm).setActiveNetworkInfo(null);
        // Pausing and resuming makes the screen check the connection again and show the dialog
        // once more.
        controller.pause().resume();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(FirstScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesForTheMainScreen() {
        addHp("Sennheiser", "HD600", "Pixel");
        start();
        click(0);
        // The first back press only closes the detail view; the second leaves for the main screen
        // and finishes the explorer.
        activity.onBackPressed();
        Harness.settle(1);
        assertNull(activity.findViewById(R.id.detailTitleTV));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals(FirstScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
