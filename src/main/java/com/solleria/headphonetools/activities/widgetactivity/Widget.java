/*
 * Builds the home-screen widget for each id passed to onUpdate: it inflates widget_layout, wires
 * the equalize button to start WidgetService with the "update widget_layout" action and that
 * widget's id, then pushes the views. WidgetService later redraws the same layout from the
 * equalizer's live state.
 */
package com.solleria.headphonetools.activities.widgetactivity;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.solleria.headphonetools.R;

public class Widget extends AppWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] widgetIds) {
        super.onUpdate(context, appWidgetManager, widgetIds);

        for (int i = 0; i < widgetIds.length; i++) {
            int widgetId = widgetIds[i];
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

            Intent intent = new Intent(context, WidgetService.class);
            intent.setAction("update widget_layout");
            // The key "appWidgetId" and the action string must match what WidgetService reads, or
            // the press updates no widget.
            intent.putExtra("appWidgetId", widgetId);
            // The widget id doubles as the PendingIntent request code, so each widget keeps its
            // own pending intent instead of one widget's extras replacing another's.
            remoteViews.setOnClickPendingIntent(R.id.widget_equalize_button, PendingIntent.getService(context, widgetId, intent, PendingIntent.FLAG_IMMUTABLE));

            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
    }
}
