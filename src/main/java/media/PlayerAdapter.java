/*
 * Start a song from its metadata, pause, stop, seek, and report whether it is playing and which
 * song it holds.
 */
package media;

import android.support.v4.media.MediaMetadataCompat;

/**
 * The player that MusicService drives.
 */
public abstract class PlayerAdapter {

    public abstract void playFromMedia(MediaMetadataCompat metadata);

    public abstract MediaMetadataCompat getCurrentMedia();

    public abstract boolean isPlaying();

    public abstract void pause();

    public abstract void stop();

    public abstract void seekTo(long position);
}
