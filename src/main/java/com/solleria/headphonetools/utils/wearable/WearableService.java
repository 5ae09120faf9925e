package com.solleria.headphonetools.utils.wearable;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ac;
import com.google.android.gms.common.api.ad;
import com.google.android.gms.common.api.u;
import com.google.android.gms.common.api.v;
import com.google.android.gms.common.api.w;
import com.google.android.gms.common.api.x;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.android.gms.wearable.m;
import com.google.android.gms.wearable.o;
import com.google.android.gms.wearable.p;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.utils.MediaControls;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.processes.ProcessTask;
import com.solleria.headphonetools.utils.processes.backup.BackupManager;
import com.solleria.headphonetools.utils.processes.backup.ExportCallback;
import com.solleria.headphonetools.utils.processes.backup.ProcessCodes;
import com.solleria.sharedlib.threading.BackgroundTask;
import com.solleria.sharedlib.threading.ThreadHelper;
import com.solleria.sharedlib.threading.UiHandler;

import java.util.concurrent.TimeUnit;

/**
 * Applies commands sent from the wearable and pushes equalizer state back to it through the static
 * apiClient.
 */
public class WearableService extends WearableListenerService {

    /**
     * Written only by the connection callbacks set in onCreate; sendEqualizerState sends nothing
     * while it is false.
     */
    public static boolean isConnected = false;

    //Api client for the connection to the wearable
    static u apiClient;

    //Instance of this class so the background tasks can reach the application context
    static WearableService instance;

    /**
     * Requires onCreate to have run, since apiClient and instance are static and set there. The
     * message reads "<equalization> <on_> <headphone>".
     */
    public static void sendEqualizerState(final Boolean enabled){
            final BackgroundTask sendEqStateRunnable = new BackgroundTask(){
                @Override
                public void run() {
                    //Check for api client connection to prevent attempting to send data when there is no connection
                    if (!apiClient.j()){
                        if (!apiClient.a(TimeUnit.SECONDS).b()){
                            ThreadHelper.finish(this);
                            return;
                        }
                    }
                    if (isConnected){

                        final o dataMapBuilder = o.a("/hpt_eq_state");
                        dataMapBuilder.a().a("equalizer_state", enabled);

                        //Obtains the current notification message for now playing equalizer
                        try { String message = ((HeadphonesEqualizer)instance.getApplicationContext()).getCurrentEqualization().name
                                + " " + instance.getString(R.string.on_) + " " +
                                ((HeadphonesEqualizer)instance.getApplicationContext()).getCurrentEqualization().headphone.name;

                            dataMapBuilder.a().a("notification_message", message);
                            PutDataRequest request = dataMapBuilder.b();

                            p.a.a(apiClient, request).a(new ad() {
                                @Override
                                public void a(ac dataItemResult) {}
                            });

                            ThreadHelper.finish(this);

                        } catch (NullPointerException ignored){
                            BackupManager.getInstance(instance);

                            BackupManager.addCallback(new ExportCallback() {
                                @Override
                                public void onStart() {}

                                @Override
                                public void onResult(int resultCode) {

                                    // Removed first so this callback handles only the load task
                                    // added below.
                                    BackupManager.removeCallback(this);

                                    // With no headphones saved, the user gets a toast and no data
                                    // item is sent.
                                    if (HeadphonesEqualizer.headphones.size() == 0){
                                        try {
                                            Toast.makeText(instance, instance.getString(R.string.noeq), 0).show();
                                        } catch (WindowManager.BadTokenException badTokenException){}
                                        return;
                                    } else {
                                        // The stored spinner position defaults to 0. A position
                                        // past the end, e.g. 3 with three headphones, leaves the
                                        // current equalization unchanged and shows a toast.
                                        int hpSelectorPos = ((HeadphonesEqualizer)instance.getApplicationContext()).getSettings()
                                                .get("headphones spinner position", Integer.class, 0);

                                        if (hpSelectorPos < HeadphonesEqualizer.headphones.size()){
                                            Headphone hp = HeadphonesEqualizer.headphones.get(hpSelectorPos);
                                            ((HeadphonesEqualizer)instance.getApplicationContext())
                                                    .setCurrentEqualization(hp.equalizations.get(hp.selectedEqualization));}
                                        else
                                            try {
                                                Toast.makeText(instance, instance.getString(R.string.noeq), 0).show();
                                                } catch (WindowManager.BadTokenException badTokenException){}}

                                    String message = ((HeadphonesEqualizer)instance.getApplicationContext()).getCurrentEqualization().name
                                            + " " + instance.getString(R.string.on_) + " " +
                                            ((HeadphonesEqualizer)instance.getApplicationContext()).getCurrentEqualization().headphone.name;

                                    dataMapBuilder.a().a("notification_message", message);
                                    PutDataRequest request = dataMapBuilder.b();

                                    p.a.a(apiClient, request).a(new ad() {
                                        @Override
                                        public void a(ac dataItemResult) {}
                                    });}

                                @Override
                                public void onTaskAdded(ProcessTask task) {}

                                @Override
                                public void onError(int e) {}});

                            BackupManager.addTask(new ProcessTask(ProcessCodes.LOAD_HEADPHONES));

                        }

                    }
                }
            };

        Thread thread = new Thread(sendEqStateRunnable);
        thread.setPriority(Thread.MAX_PRIORITY);
        // Assigned before start(), so the field is already set when run() calls
        // ThreadHelper.finish.
        sendEqStateRunnable.thread = thread;
        thread.start();}

    @Override
    public void onCreate() {
        //Sets up the api client
        super.onCreate();
        // A new client is built only while isConnected is false, so a recreated service keeps an
        // existing connected client.
        if (!isConnected){
            apiClient = new v(this)
                    .a(p.f)
                    .a(new w() {
                        @Override
                        public void a(Bundle bundle) {
                            isConnected = true;
                        }

                        @Override
                        public void a(int i) {
                            isConnected = false;
                        }
                    })
                    .a(new x() {
                        @Override
                        public void a(ConnectionResult connectionResult) {
                            isConnected = false;
                        }
                    })
                    .a();

            //Connects API client
            if (!apiClient.j()){
                apiClient.e();
            }
        }

            // Set on every create, connected or not, so the background task always reads the
            // latest service.
            instance = this;
    }

    @Override
    public final void a(final m messageEvent) {
        // Every message is handled on the UI thread through UiHandler; paths not listed below are
        // ignored.
        UiHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {

                /** Checks message contents and executes the respective actions
                 * for example toggling the equalizer service
                 * and state callback when requested
                 */

                if (messageEvent.a().equals("/hpt_eq_state")){
                    final EqualizerController controller =
                            EqualizerController.getInstance(WearableService.this);

                    controller.toggle();

                } else if (messageEvent.a().equals("/hpt_eq_next")){
                    final EqualizerController controller =
                            EqualizerController.getInstance(WearableService.this);

                    controller.nextEqualization();

                } else if (messageEvent.a().equals("/hpt_eq_prev")){
                    final EqualizerController controller =
                            EqualizerController.getInstance(WearableService.this);

                    controller.previousEqualization();

                } else if (messageEvent.a().equals("/hpt_media_play")){
                    MediaControls.playPause(WearableService.this);

                } else if (messageEvent.a().equals("/hpt_media_next")){
                    MediaControls.next(WearableService.this);

                } else if (messageEvent.a().equals("/hpt_media_prev")){
                    MediaControls.previous(WearableService.this);

                } else if (messageEvent.a().equals("/hpt_media_volup")){

                    final AudioManager aManager = (AudioManager)WearableService.this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                    // Changes music volume by one step; flags 0 means no system volume panel or
                    // sound.
                    aManager.setStreamVolume(AudioManager.STREAM_MUSIC, aManager.getStreamVolume(AudioManager.STREAM_MUSIC)+1, 0);

                } else if (messageEvent.a().equals("/hpt_media_voldown")){

                    final AudioManager aManager = (AudioManager)WearableService.this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                    aManager.setStreamVolume(AudioManager.STREAM_MUSIC, aManager.getStreamVolume(AudioManager.STREAM_MUSIC)-1, 0);

                } else if (messageEvent.a().equals("/hpt_eq_state_call")){
                    // Replies with the current enabled flag, so the wearable can sync its state
                    // after asking.
                    sendEqualizerState(EqualizationService.isEnabled);
                }
            }
        });
    }

    //Service will restart if it is killed by the system
    @Override
    public int onStartCommand(Intent intent, int flags, int startid){
        super.onStartCommand(intent, flags, startid);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        //Disconnects the api client
        if (apiClient.j())
            apiClient.g();
        super.onDestroy();
    }
}
