package com.solleria.headphonetools.utils.wearable;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.sharedlib.threading.BackgroundTask;
import com.solleria.sharedlib.threading.ThreadHelper;
import com.solleria.sharedlib.ui.UiHandler;

import java.util.concurrent.TimeUnit;

import app.media.MediaKeys;
import headphones.db.HeadphoneDbManager;
import requests.BackupRequest;

/**
 * Listens for messages from a paired wearable and turns each path into a phone action: toggling or
 * stepping the equalizer, media play and skip keys, music volume steps, or replying with the
 * equalizer state. The reply goes through sendEqualizerState, which publishes a data item at
 * /hpt_eq_state holding the on/off flag and a text naming the current equalization and headphone
 * model. Static fields hold the GoogleApiClient, the connection flag and the running service, so
 * sendEqualizerState relies on onCreate having set apiClient and instance first. onDestroy
 * disconnects and clears the flag so the next onCreate builds a fresh client.
 */
public class WearableService extends WearableListenerService {

    /**
     * Written by the connection callbacks set in onCreate and cleared in onDestroy; onCreate builds
     * a new client only while it is false.
     */
    public static boolean isConnected = false;

    //Api client for the connection to the wearable
    static GoogleApiClient apiClient;

    //Instance of this class so the background tasks can reach the application context
    static WearableService instance;

    /**
     * Runs on its own thread: connects if needed, waiting at most 30 seconds and giving up on
     * failure, then puts the flag and message into a data map. If building the message throws a
     * NullPointerException, it loads the headphone database and sends once that queue finishes,
     * picking the equalization from the saved spinner position.
     */
    public static void sendEqualizerState(final Boolean enabled){
            final BackgroundTask sendEqStateRunnable = new BackgroundTask(){
                @Override
                public void run() {
                    //Check for api client connection to prevent attempting to send data when there is no connection
                    if (!apiClient.isConnected()){
                        // blockingConnect waits on this background thread for up to 30 seconds.
                        if (!apiClient.blockingConnect(30, TimeUnit.SECONDS).isSuccess()){
                            // Tells ThreadHelper the task has ended before giving up without
                            // sending.
                            ThreadHelper.finish(this);
                            return;
                        }
                    }
                    if (apiClient.isConnected()){

                        // The same /hpt_eq_state path serves incoming toggle messages; here it
                        // names the outgoing data item.
                        final PutDataMapRequest dataMapBuilder = PutDataMapRequest.create("/hpt_eq_state");
                        dataMapBuilder.getDataMap().putBoolean("equalizer_state", enabled);

                        //Obtains the current notification message for now playing equalizer
                        try { String message = ((HeadphonesEqualizer)instance.getApplicationContext()).getEqualization().name
                                + " " + instance.getString(R.string.on_) + " " +
                                ((HeadphonesEqualizer)instance.getApplicationContext()).getEqualization().headphone.model;

                            // The message is the equalization name, the R.string.on_ text and the
                            // headphone model, joined by single spaces.
                            dataMapBuilder.getDataMap().putString("notification_message", message);
                            PutDataRequest request = dataMapBuilder.asPutDataRequest();

                            // The result callback is empty, so the outcome of the put is not acted
                            // on.
                            Wearable.DataApi.putDataItem(apiClient, request).setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                                @Override
                                public void onResult(DataApi.DataItemResult dataItemResult) {}
                            });

                            ThreadHelper.finish(this);

                        } catch (NullPointerException ignored){
                            // A null while building the message, such as no equalization selected
                            // yet, leads to obtaining the database manager with the service
                            // context before registering a listener and queuing INIT_DB.
                            HeadphoneDbManager.getInstance(instance);

                            HeadphoneDbManager.addListener(new HeadphoneDbManager.TaskListener() {
                                @Override
                                public void onTaskStarting() {}

                                @Override
                                public void onQueueFinished(HeadphoneDbManager.DatabaseTask.TaskType taskType) {

                                    // The listener unregisters itself at the first finished queue,
                                    // so it acts only once.
                                    HeadphoneDbManager.removeListener(this);

                                    // With no stored headphones nothing is published; only a short
                                    // toast is shown.
                                    if (HeadphonesEqualizer.headphones.size() == 0){
                                        try {
                                            // Duration 0 is Toast.LENGTH_SHORT; a
                                            // BadTokenException from showing it is swallowed.
                                            Toast.makeText(instance, instance.getString(R.string.noeq), 0).show();
                                        } catch (WindowManager.BadTokenException badTokenException){}
                                        return;
                                    } else {
                                        // The saved position defaults to 0; with 3 headphones,
                                        // position 2 picks the third, while position 3 fails the
                                        // range check below.
                                        int hpSelectorPos = ((HeadphonesEqualizer)instance.getApplicationContext()).getProvider()
                                                .get("headphones spinner position", 0, Integer.class);

                                        if (hpSelectorPos < HeadphonesEqualizer.headphones.size()){
                                            // The headphone's selectedEqualization indexes its
                                            // equalizations list, and that entry becomes the
                                            // application's current equalization.
                                            Headphone hp = HeadphonesEqualizer.headphones.get(hpSelectorPos);
                                            ((HeadphonesEqualizer)instance.getApplicationContext())
                                                    .setEqualization(hp.equalizations.get(hp.selectedEqualization));}
                                        else {
                                            try {
                                                Toast.makeText(instance, instance.getString(R.string.noeq), 0).show();
                                                } catch (WindowManager.BadTokenException badTokenException){}
                                            // An out-of-range position stops the send only when no
                                            // equalization is set; otherwise the existing one is
                                            // still sent.
                                            if (((HeadphonesEqualizer)instance.getApplicationContext()).getEqualization() == null) return;}}

                                    String message = ((HeadphonesEqualizer)instance.getApplicationContext()).getEqualization().name
                                            + " " + instance.getString(R.string.on_) + " " +
                                            ((HeadphonesEqualizer)instance.getApplicationContext()).getEqualization().headphone.model;

                                    dataMapBuilder.getDataMap().putString("notification_message", message);
                                    PutDataRequest request = dataMapBuilder.asPutDataRequest();

                                    // Publishes the same data map, now with the message added,
                                    // after the database queue finishes.
                                    Wearable.DataApi.putDataItem(apiClient, request).setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                                        @Override
                                        public void onResult(DataApi.DataItemResult dataItemResult) {}
                                    });}

                                @Override
                                public void onTaskProgress(BackupRequest backupRequest) {}

                                @Override
                                public void onTaskCompleted(HeadphoneDbManager.DatabaseTask.TaskType taskType) {}});

                            // The task is queued after the listener is registered, so its
                            // queue-finished event reaches the listener.
                            HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.INIT_DB));

                        }

                    }
                }
            };

        Thread thread = new Thread(sendEqStateRunnable);
        // A dedicated thread keeps the blocking connect of up to 30 seconds off the caller's
        // thread.
        thread.setPriority(Thread.MAX_PRIORITY);
        sendEqStateRunnable.thread = thread;
        thread.start();}

    @Override
    public void onCreate() {
        //Sets up the api client
        super.onCreate();
        // A client is built only while the flag is false; a client still marked connected is kept
        // and reused.
        if (!isConnected){
            apiClient = new GoogleApiClient.Builder(this)
                    .addApi(Wearable.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                            // isConnected is set true only here; suspension, failure and onDestroy
                            // set it false.
                            isConnected = true;
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            isConnected = false;
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            isConnected = false;
                        }
                    })
                    .build();

            //Connects API client
            if (!apiClient.isConnected()){
                // connect returns at once; the callbacks above report its outcome through
                // isConnected.
                apiClient.connect();
            }
        }

            // Assigned on every onCreate, even when the client is reused, so background tasks use
            // the latest service.
            instance = this;
    }

    @Override
    public final void onMessageReceived(final MessageEvent messageEvent) {
        // Each message is handled later through UiHandler's post instead of on the listener's
        // calling thread.
        UiHandler.get().post(new Runnable() {
            @Override
            public void run() {

                /** Checks message contents and executes the respective actions
                 * for example toggling the equalizer service
                 * and state callback when requested
                 */

                if (messageEvent.getPath().equals("/hpt_eq_state")){
                    // Paths are matched exactly; a message with any other path does nothing.
                    final EqualizerController controller =
                            EqualizerController.getInstance(WearableService.this);

                    controller.toggle();

                } else if (messageEvent.getPath().equals("/hpt_eq_next")){
                    final EqualizerController controller =
                            EqualizerController.getInstance(WearableService.this);

                    controller.nextEqualization();

                } else if (messageEvent.getPath().equals("/hpt_eq_prev")){
                    final EqualizerController controller =
                            EqualizerController.getInstance(WearableService.this);

                    controller.previousEqualization();

                } else if (messageEvent.getPath().equals("/hpt_media_play")){
                    MediaKeys.playPause(WearableService.this);

                } else if (messageEvent.getPath().equals("/hpt_media_next")){
                    MediaKeys.skipToNext(WearableService.this);

                } else if (messageEvent.getPath().equals("/hpt_media_prev")){
                    MediaKeys.skipToPrevious(WearableService.this);

                } else if (messageEvent.getPath().equals("/hpt_media_volup")){

                    final AudioManager aManager = (AudioManager)WearableService.this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                    // Raises the music stream by one step with flags 0, so no volume panel or
                    // sound accompanies the change.
                    aManager.setStreamVolume(AudioManager.STREAM_MUSIC, aManager.getStreamVolume(AudioManager.STREAM_MUSIC)+1, 0);

                } else if (messageEvent.getPath().equals("/hpt_media_voldown")){

                    final AudioManager aManager = (AudioManager)WearableService.this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                    // Lowers the music stream by one step in the same way.
                    aManager.setStreamVolume(AudioManager.STREAM_MUSIC, aManager.getStreamVolume(AudioManager.STREAM_MUSIC)-1, 0);

                } else if (messageEvent.getPath().equals("/hpt_eq_state_call")){
                    // Replies with enabled only when the equalization service is active and not
                    // paused.
                    sendEqualizerState(EqualizationService.active && !EqualizationService.paused);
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
        if (apiClient.isConnected())
            apiClient.disconnect();
        // Clearing the flag lets the next onCreate build a new client.
        isConnected = false;
        super.onDestroy();
    }
}
