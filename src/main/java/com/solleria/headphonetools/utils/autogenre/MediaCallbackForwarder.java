/*
 * Relays every MediaController callback to the service's current callback field, reading that
 * field afresh on each event, so a client can swap or clear its listener with setCallback without
 * touching the registered controller. RemoteControlService creates one instance in onCreate, and
 * registerListeners or ActiveSessionsListener register it on the current controller.
 */
package com.solleria.headphonetools.utils.autogenre;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;

import java.util.List;

final class MediaCallbackForwarder extends MediaController.Callback {
    final RemoteControlService service;

    MediaCallbackForwarder(RemoteControlService remoteControlService) {
        super();
        this.service = remoteControlService;
    }

    /**
     * Each override calls the base implementation first, then forwards the same arguments
     * unchanged.
     */
    public final void onAudioInfoChanged(MediaController.PlaybackInfo playbackInfo) {
        super.onAudioInfoChanged(playbackInfo);
        // The null check runs on every event; unregisterListeners nulls the field before
        // unregistering, so events arriving in between are dropped rather than delivered.
        if (service.callback != null)
            service.callback.onAudioInfoChanged(playbackInfo);
    }

    public final void onExtrasChanged(Bundle bundle) {
        super.onExtrasChanged(bundle);
        if (service.callback != null)
            service.callback.onExtrasChanged(bundle);
    }

    public final void onMetadataChanged(MediaMetadata mediaMetadata) {
        super.onMetadataChanged(mediaMetadata);
        if (service.callback != null)
            service.callback.onMetadataChanged(mediaMetadata);
    }

    public final void onPlaybackStateChanged(PlaybackState playbackState) {
        super.onPlaybackStateChanged(playbackState);
        if (service.callback != null)
            service.callback.onPlaybackStateChanged(playbackState);
    }

    public final void onQueueChanged(List<MediaSession.QueueItem> queueItems) {
        super.onQueueChanged(queueItems);
        if (service.callback != null)
            service.callback.onQueueChanged(queueItems);
    }

    public final void onQueueTitleChanged(CharSequence charSequence) {
        super.onQueueTitleChanged(charSequence);
        if (service.callback != null)
            service.callback.onQueueTitleChanged(charSequence);
    }

    /**
     * Nothing here clears service.controller, so the service keeps the destroyed controller until
     * the active-session list changes.
     */
    public final void onSessionDestroyed() {
        super.onSessionDestroyed();
        if (service.callback != null)
            service.callback.onSessionDestroyed();
    }

    public final void onSessionEvent(String s, Bundle bundle) {
        super.onSessionEvent(s, bundle);
        if (service.callback != null)
            service.callback.onSessionEvent(s, bundle);
    }
}
