/*
 * Implements the player contract with one MediaPlayer that loops the raw resource named in the
 * metadata. playFromMedia keeps the loaded player when the same resource is requested again, so
 * playing after a pause resumes. A different resource releases the old player and creates a new
 * one. Each transition reports a PlaybackStateCompat to the listener, with the current position or
 * 0 once the player is released.
 */
package media;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

/**
 * Plays a song's raw sound in a loop with {@link MediaPlayer} and reports each state to the
 * listener.
 */
public class MediaPlayerAdapter extends PlayerAdapter {

    private final Context context;
    private final PlaybackInfoListener listener;
    private MediaPlayer mediaPlayer;
    private MediaMetadataCompat currentMedia;
    /**
     * Only compared while mediaPlayer is non-null; after a release any resource, even the same
     * one, recreates the player.
     */
    private long loadedRes;

    public MediaPlayerAdapter(Context context, PlaybackInfoListener listener) {
        // The application context keeps the player from holding on to an activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    public void playFromMedia(MediaMetadataCompat metadata) {
        long res = metadata.getLong(MusicLibrary.METADATA_KEY_RAW_RES);
        // The sound already loaded resumes where it paused; another one replaces it.
        if (mediaPlayer == null || res != loadedRes) {
            release();
            // Resource ids are ints, stored as longs in the metadata, hence the cast back.
            mediaPlayer = MediaPlayer.create(context, (int) res);
            mediaPlayer.setLooping(true);
            loadedRes = res;
        }
        currentMedia = metadata;
        mediaPlayer.start();
        setNewState(PlaybackStateCompat.STATE_PLAYING);
    }

    @Override
    public MediaMetadataCompat getCurrentMedia() {
        return currentMedia;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        // Pausing while not playing neither touches the player nor reports a state.
        if (isPlaying()) {
            mediaPlayer.pause();
            setNewState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    @Override
    public void stop() {
        // Releasing means the next playFromMedia recreates the player, so after a stop playback
        // restarts from the beginning.
        release();
        setNewState(PlaybackStateCompat.STATE_STOPPED);
    }

    @Override
    public void seekTo(long position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((int) position);
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setNewState(int state) {
        // After stop the player is null, so the STOPPED state reports position 0. Speed 1.0
        // together with the elapsed-realtime stamp lets clients extrapolate the position while
        // playing.
        long position = mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        listener.onPlaybackStateChange(new PlaybackStateCompat.Builder()
                .setState(state, position, 1.0f, SystemClock.elapsedRealtime())
                .build());
    }
}
