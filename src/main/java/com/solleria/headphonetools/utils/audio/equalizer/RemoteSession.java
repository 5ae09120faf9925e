package com.solleria.headphonetools.utils.audio.equalizer;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;

import app.music.genre.GenreEqualizer;
import app.music.genre.Song;

/**
 * Receives the active media session's events from RemoteControlService: the play state drives
 * "follow music", a track change the legacy restart and the genre lookup.
 */
final class RemoteSession extends MediaController.Callback {
    private final EqualizationService service;

    RemoteSession(EqualizationService service) {
        this.service = service;
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState state) {
        if (state != null) {
            service.onPlayStateChanged(state.getState() == PlaybackState.STATE_PLAYING);
        }
    }

    @Override
    public void onMetadataChanged(MediaMetadata metadata) {
        if (metadata == null) {
            return;
        }
        // Same order as the player broadcasts in EqualizationService: the artist is searched.
        GenreEqualizer.emptyTrack = new Song(metadata.getString(MediaMetadata.METADATA_KEY_ARTIST),
                metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
        service.notifyMetaChanged(false);
        if (GenreEqualizer.enabled && GenreEqualizer.emptyTrack.title != null) {
            GenreEqualizer.lookupGenreOnline(GenreEqualizer.emptyTrack, service, service);
        }
    }
}
