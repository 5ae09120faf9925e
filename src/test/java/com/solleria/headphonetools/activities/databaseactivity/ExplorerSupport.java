/*
 * Shared base for the explorer tests. Before each test it starts AccountServer and resets it;
 * after each test it drains database work, then stops the server. Item builders (eq, measured,
 * addHp) post JSON items to the server. The screen helpers start the explorer either alone or over
 * the main screen and keep the activity and controller fields for subclasses. The view helpers
 * read the activity field, so a start method must run first; each action helper ends with
 * Harness.settle so queued work finishes before the test asserts.
 */
package com.solleria.headphonetools.activities.databaseactivity;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import hptserver.AccountServer;

/** Shared set-up of the explorer tests: the stand-in server, a fresh process state, the screen. */
public abstract class ExplorerSupport {
    DatabaseExplorerActivity activity;
    ActivityController<DatabaseExplorerActivity> controller;

    @Before
    public void startServer() throws Exception {
        // reset follows start, so each test begins from the server's reset state.
        AccountServer.start(0);
        AccountServer.reset();
    }

    @After
    public void stopServer() {
        // Database work is drained while the server is still running, before it stops.
        Harness.drainDatabase();
        AccountServer.stop();
    }

    // ITEMS
    // ==============================

    static Equalization eq(String name, double level) {
        // Five bars at 60, 230, 910, 3600 and 14000 Hz, with current and saved level both equal to
        // level; for example eq("bass", 0.8) gives five bars at 0.8.
        Equalization e = new Equalization();
        for (double f : new double[]{60, 230, 910, 3600, 14000}) {
            EqBar b = new EqBar();
            b.eqFrequency = f;
            b.currentLevel = level;
            b.savedLevel = level;
            e.barList.add(b);
        }
        e.name = name;
        return e;
    }

    /** A headphone with a measured profile. */
    static Headphone measured(String brand, String model) {
        // The headphone has an empty id, one measurement (1000 Hz at volume 0.5), a profile
        // equalization at 0.2 and one extra "flat" equalization at 0.
        Headphone h = new Headphone();
        h.brand = brand;
        h.model = model;
        h.type = "over-ear";
        h.connection = "wired";
        h.id = "";
        h.profile = new HPProfile();
        h.profile.measurements = new ArrayList<>();
        Measurement m = new Measurement();
        m.frequency = 1000;
        m.volume = 0.5;
        h.profile.measurements.add(m);
        h.profileEqualization = eq("profile", 0.2);
        h.equalizations.add(eq("flat", 0));
        return h;
    }

    static item addHp(String brand, String model, String deviceModel) {
        // Posts a type "2" item named "brand model" with a fixed sender name and the measured
        // headphone's JSON, and returns the server's item.
        return AccountServer.addItem("2", brand + " " + model, deviceModel, "alice", measured(brand, model).toJson());
    }

    // SCREEN
    // ==============================

    DatabaseExplorerActivity start() {
        Context app = RuntimeEnvironment.getApplication();
        controller = Harness.start(DatabaseExplorerActivity.class, new Intent(app, DatabaseExplorerActivity.class));
        activity = controller.get();
        return activity;
    }

    /**
     * The user opens the explorer from the running app: the main screen (a new process, as
     * Harness.start makes it) has loaded the local headphones, then the explorer starts over it.
     */
    DatabaseExplorerActivity startOverMainScreen() {
        Harness.start(FirstScreenActivity.class, Harness.launcherIntent());
        Context app = RuntimeEnvironment.getApplication();
        // The explorer is built directly rather than through Harness.start, so the headphones the
        // main screen loaded stay in place; the 20 settles let its first load finish.
        controller = Robolectric.buildActivity(DatabaseExplorerActivity.class, new Intent(app, DatabaseExplorerActivity.class));
        controller.setup();
        Harness.settle(20);
        activity = controller.get();
        return activity;
    }

    static void settleUntil(BooleanSupplier done) {
        // Stops early once done is true, otherwise after 30 settles; it never fails by itself, so
        // callers assert the outcome.
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
            Harness.settle(1);
        }
    }

    ListView list() {
        return activity.findViewById(R.id.list);
    }

    String row(int i) {
        // Every adapter entry is a server item, and its name is the row's text.
        return ((item) list().getAdapter().getItem(i)).name;
    }

    void click(int position) {
        // No row view is passed; the position doubles as the row id.
        list().performItemClick(null, position, position);
        Harness.settle(3);
    }

    void drawer(int id) {
        NavigationView nav = activity.findViewById(R.id.lateral_drawer);
        // Calls the activity's navigation listener directly instead of tapping the drawer.
        activity.onNavigationItemSelected(nav.getMenu().findItem(id));
        Harness.settle(3);
    }

    SwipeRefreshLayout swipe() {
        return activity.findViewById(R.id.SWRL);
    }

    static void refresh(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout.setRefreshing(true) does not notify the listener, so the private
        // listener field is read by reflection and called as a pull gesture would.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        Harness.settle(3);
    }
}
