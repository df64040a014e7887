package media;

import android.support.v4.media.session.PlaybackStateCompat;

/**
 * Told of each playback state that a {@link PlayerAdapter} reaches.
 */
public abstract class PlaybackInfoListener {

    /**
     * Called for each state set, including repeats, as stop() reports STOPPED even when already
     * stopped.
     */
    public abstract void onPlaybackStateChange(PlaybackStateCompat state);
}
