/*
 * Holds a track's title, artist and optional album, and classifies the track for display.
 */
package app.music.genre;

import android.content.Context;

import com.solleria.headphonetools.R;

public final class Song {
    private static final int TRACK_ERROR = 11;
    private static final int TRACK_EMPTY = 22;

    public String title;
    public String artist;
    public String album;

    public Song(String title, String artist) {
        this.title = title;
        this.artist = artist;
    }

    public Song(String title, String artist, String album) {
        this.title = title;
        this.artist = artist;
        this.album = album;
    }

    public final String getDisplayName(Context context) {
        String songString = title + " - " + artist;
        if (getStatus() == TRACK_ERROR) {
            return context.getString(R.string.no_track);
        }
        if (getStatus() == TRACK_EMPTY) {
            return context.getString(R.string.track_empty);
        }
        return songString;
    }

    /**
     * Status is 11 when title or artist is null, 22 when both are empty strings, and 0 otherwise.
     * That includes one empty field, so title "" with artist "X" displays " - X".
     */
    public final int getStatus() {
        int status = 0;
        boolean titleEmpty = title == null;
        boolean artistEmpty = artist == null;
        if (titleEmpty || artistEmpty) {
            status = TRACK_ERROR;
        } else {
            // Both fields are non-null here, so evaluating both sides with & cannot hit a null.
            if (title.equals("") & artist.equals("")) {
                status = TRACK_EMPTY;
            }
        }
        return status;
    }
}
