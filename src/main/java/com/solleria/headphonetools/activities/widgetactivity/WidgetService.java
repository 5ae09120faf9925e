/*
 * Handles the widget button press. onStartCommand acts only on the "update widget_layout" action,
 * reads EqualizationService.active and rebuilds widget_layout: either the off image with "-" in
 * both labels, or the on image with the headphone label and the current equalization's name. It
 * then updates the widget whose id came in the intent and stops itself for that start id.
 */
package com.solleria.headphonetools.activities.widgetactivity;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

public class WidgetService extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        // The service is only started, never bound, so it offers no binder.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStart(intent, startId);

        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("update widget_layout")) {
                    int mode = intent.getIntExtra("Equalizer status", 0);
                    // An intent without the extra falls back to widget id 0.
                    int appWidgetId = intent.getIntExtra("appWidgetId", 0);

                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
                    RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_layout);
                    String einstellung;

                    if (!EqualizationService.active) {
                        remoteViews.setImageViewResource(R.id.widget_equalize_button, R.drawable.widget_off_hp);
                        einstellung = "-";
                        remoteViews.setTextViewText(R.id.widget_headphone_name, "-");
                    } else {
                        remoteViews.setImageViewResource(R.id.widget_equalize_button, R.drawable.widget_on_hp);
                        remoteViews.setTextViewText(R.id.widget_headphone_name, EqualizationService.headphoneLabel(this.getApplicationContext()));

                        // The application context must be a HeadphonesEqualizer; if the app's
                        // Application class were any other type, this cast would throw
                        // ClassCastException.
                        einstellung = ((HeadphonesEqualizer) this.getApplicationContext()).getEqualization().name;

                    }
                    remoteViews.setTextViewText(R.id.widget_headphone_label, einstellung);
                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                }
            }
        }

        // stopSelf(startId) stops the service only when startId is the latest start request, so a
        // press that arrived meanwhile keeps it running.
        stopSelf(startId);
        return START_STICKY;
    }
}
