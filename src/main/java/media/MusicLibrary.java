/*
 * Presents the songs in Constant's tables as playable media items. A media id is the song's
 * decimal index; for example, "2" is the third row. getMetadata parses that id back, takes the
 * title from SONG_TITLES, and takes the sound resource from column 0 and the picture resource from
 * column 1 of the song's SONGS row.
 */
package media;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;

import com.tormedex.BabySootherSEALFree.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * The sounds of {@link Constant#SONGS}; a media id is the song's index there.
 */
public class MusicLibrary {

    /** Metadata key of the raw sound resource that the player loads. */
    public static final String METADATA_KEY_RAW_RES = "rawRes";

    public static String getRoot() {
        // Fixed root id; the browser helper subscribes to whatever root the service reports.
        return "root";
    }

    public static List<MediaBrowserCompat.MediaItem> getMediaItems() {
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        // Titles are read by the same index, so SONG_TITLES must have at least as many entries as
        // SONGS.
        for (int i = 0; i < Constant.SONGS.length; i++) {
            MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                    .setMediaId(String.valueOf(i))
                    .setTitle(Constant.SONG_TITLES[i])
                    .build();
            items.add(new MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return items;
    }

    public static MediaMetadataCompat getMetadata(Context context, String mediaId) {
        // A non-numeric id throws NumberFormatException, and an index past the tables throws
        // ArrayIndexOutOfBoundsException.
        int song = Integer.parseInt(mediaId);
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, Constant.SONG_TITLES[song])
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                        BitmapFactory.decodeResource(context.getResources(), Constant.SONGS[song][1]))
                .putLong(METADATA_KEY_RAW_RES, Constant.SONGS[song][0])
                .build();
    }
}
