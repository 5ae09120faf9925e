/*
 * Checks the home-screen widget under Robolectric. Two widgets are created, and tapping each one's
 * equalize button starts WidgetService with that widget's id. Running the service for one widget
 * redraws only that widget. With EqualizationService.active false, the redraw shows dashes and the
 * off image. With it true, the redraw shows the headphone label, the current equalization name and
 * the on image, while the other widget keeps its earlier drawing.
 */
package com.solleria.headphonetools.activities.widgetactivity;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solleria.headphonetools.Harness;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.detailactivity.NewProcess;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget: an update wires each widget's tap, a tap redraws that widget. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Clicks the widget's equalize button and returns the start it produced, failing unless that
     * start targets WidgetService. Robolectric only records the start, so the caller must run the
     * service itself.
     */
    static Intent tap(View widget) {
        View button = widget.findViewById(R.id.widget_equalize_button);
        button.performClick();
        // getNextStartedService takes the oldest recorded start, so taps must be read back in the
        // order they were made.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WidgetService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void tapShowsOnOffImageHeadphoneAndEqualizationOfThatWidget() {
        NewProcess.start();
        // The main screen is launched first, so the application holds a headphone and an
        // equalization for the on drawing to show.
        FirstScreenActivity main = Harness.start(FirstScreenActivity.class, Harness.launcherIntent()).get();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int[] ids = widgets.createWidgets(Widget.class, R.layout.widget_layout, 2);

        Intent first = tap(widgets.getViewFor(ids[0]));
        Intent second = tap(widgets.getViewFor(ids[1]));
        // Each start carries its own widget id in the appWidgetId extra; -1 as the default makes a
        // missing extra fail.
        assertEquals(ids[0], first.getIntExtra("appWidgetId", -1));
        assertEquals(ids[1], second.getIntExtra("appWidgetId", -1));

        EqualizationService.active = false;
        // Only the first tap's start is run, and only ids[0] is checked for the off drawing, which
        // shows the intent picks the widget.
        Robolectric.buildService(WidgetService.class, first).create().startCommand(0, 1);
        View off = widgets.getViewFor(ids[0]);
        assertEquals("-", ((TextView) off.findViewById(R.id.widget_headphone_name)).getText().toString());
        assertEquals("-", ((TextView) off.findViewById(R.id.widget_headphone_label)).getText().toString());
        int offImage = shadowOf(((ImageView) off.findViewById(R.id.widget_equalize_button)).getDrawable()).getCreatedFromResId();
        assertEquals(R.drawable.widget_off_hp, offImage);

        EqualizationService.active = true;
        Robolectric.buildService(WidgetService.class, second).create().startCommand(0, 2);
        View on = widgets.getViewFor(ids[1]);
        HeadphonesEqualizer equalizer = (HeadphonesEqualizer) app;
        assertEquals(EqualizationService.headphoneLabel(app), ((TextView) on.findViewById(R.id.widget_headphone_name)).getText().toString());
        assertEquals(equalizer.getEqualization().name, ((TextView) on.findViewById(R.id.widget_headphone_label)).getText().toString());
        assertNotEquals("-", EqualizationService.headphoneLabel(app));
        assertEquals(R.drawable.widget_on_hp, shadowOf(((ImageView) on.findViewById(R.id.widget_equalize_button)).getDrawable()).getCreatedFromResId());
        // the first widget still shows its own last drawing
        assertEquals("-", ((TextView) widgets.getViewFor(ids[0]).findViewById(R.id.widget_headphone_name)).getText().toString());
        // Resets the static flag so later tests in the same JVM see the service as off.
        EqualizationService.active = false;
    }
}
