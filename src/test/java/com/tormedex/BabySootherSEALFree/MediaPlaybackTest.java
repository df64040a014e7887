/*
 * Checks that MyApplication's media calls reach MusicService's session callback and player as the
 * app wires them at start. Before AndroidHost.start, setUp saves index 4, so the service prepares
 * that sound. Tests read the session callback's private queue and currentMetadata, the player's
 * MediaPlayer, and the service's foreground notification through AndroidHost.field and Robolectric
 * shadows. Background tests first launch MainActivity so that AndroidHost.leave has a visible
 * screen to leave.
 */
package com.tormedex.BabySootherSEALFree;

import static com.tormedex.BabySootherSEALFree.AndroidHost.field;
import static com.tormedex.BabySootherSEALFree.AndroidHost.idle;
import static com.tormedex.BabySootherSEALFree.AndroidHost.player;
import static com.tormedex.BabySootherSEALFree.AndroidHost.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import media.MusicLibrary;

/** MyApplication's media calls through MusicService, as the app joins them at start. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlaybackTest {

    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        // The application is reached through RuntimeEnvironment because app is only assigned by
        // start; the value must be stored before start so the service prepares index 4.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0).edit().putInt("songNum", 4).commit();
        app = AndroidHost.start();
    }

    @After
    public void tearDown() throws Exception {
        AndroidHost.finish();
    }

    @Test
    public void startQueuesElevenSoundsAndPreparesTheSavedOne() throws Exception {
        Object callback = field(AndroidHost.service, "callback");
        // The queue holds eleven sounds, indices 0 to 10, as the wrap tests below also rely on.
        assertEquals(11, ((List<?>) field(callback, "queue")).size());
        MediaMetadataCompat prepared = (MediaMetadataCompat) field(callback, "currentMetadata");
        assertEquals("Plastic Bag", prepared.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        // The saved sound is prepared, not played: its metadata is loaded while the player stays
        // idle.
        assertFalse(player().isPlaying());
    }

    @Test
    public void playFromSongNumPlaysThatSoundInTheForeground() throws Exception {
        app.mediaPlayFromSongNum(3);
        idle();
        assertTrue(player().isPlaying());
        MediaPlayer mediaPlayer = (MediaPlayer) field(player(), "mediaPlayer");
        // Index 3 plays the raw resource shi, and its title "Shi" appears in the foreground
        // notification with id 412.
        assertEquals(R.raw.shi, shadowOf(mediaPlayer).getSourceResId());
        assertEquals(412, shadowOf(AndroidHost.service).getLastForegroundNotificationId());
        Notification notification = shadowOf(AndroidHost.service).getLastForegroundNotification();
        assertEquals("Shi", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Playing a sound saves its index, replacing the 4 stored in setUp.
        assertEquals(3, app.getSharedPreferences("pref", 0).getInt("songNum", -1));

        app.mediaPause();
        idle();
        assertFalse(player().isPlaying());
    }

    @Test
    public void nextFromTheLastWrapsToTheFirstAndPreviousBack() throws Exception {
        // The play, next and previous calls are queued in order without idle between them; from
        // 10, next wraps to 0 and previous returns to 10.
        app.mediaPlayFromSongNum(10);
        app.mediaNext();
        idle();
        assertEquals("0", playing());
        assertTrue(player().isPlaying());
        app.mediaPrev();
        idle();
        assertEquals("10", playing());
    }

    @Test
    public void backgroundPausesAFreeUsersSound() throws Exception {
        AndroidHost.launch(MainActivity.class);
        app.mediaPlayFromSongNum(1);
        idle();
        // After leave, the free user's sound is paused, while the premium test below keeps
        // playing.
        AndroidHost.leave();
        assertFalse(player().isPlaying());
    }

    @Test
    public void backgroundKeepsAPremiumUsersSound() throws Exception {
        AndroidHost.launch(MainActivity.class);
        // Premium is set before playback starts, so the background check sees a premium user.
        app.setPremium(true);
        app.mediaPlayFromSongNum(1);
        idle();
        AndroidHost.leave();
        assertTrue(player().isPlaying());
    }

    @Test
    public void notificationAndHeadsetButtonsTogglePlayAndPause() throws Exception {
        app.mediaPlayFromSongNum(2);
        idle();
        Notification playingNotification = shadowOf(AndroidHost.service).getLastForegroundNotification();
        // While playing, the notification's first action pauses playback.
        playingNotification.actions[0].actionIntent.send();
        idle();
        assertFalse(player().isPlaying());

        // The paused notification is read from NotificationManager by its id, 412, and its first
        // action now offers "Play" and resumes.
        Notification paused = shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(412);
        assertEquals("Play", paused.actions[0].title.toString());
        paused.actions[0].actionIntent.send();
        idle();
        assertTrue(player().isPlaying());

        // One headset press is a key down and a key up.
        MediaControllerCompat controller = app.getMediaBrowser().getMediaController();
        // A single press only counts with both the down and the up event; together they toggle
        // from playing to paused.
        controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        idle();
        assertFalse(player().isPlaying());
    }

    @Test
    public void removedQueueItemLeavesTheQueue() throws Exception {
        // Removing index 3's description drops the queue from 11 to 10 and leaves no item with
        // media id "3".
        app.getMediaBrowser().getMediaController().removeQueueItem(MusicLibrary.getMediaItems().get(3).getDescription());
        idle();
        List<?> queue = (List<?>) field(field(AndroidHost.service, "callback"), "queue");
        assertEquals(10, queue.size());
        for (Object item : queue) {
            assertNotEquals("3", ((MediaSessionCompat.QueueItem) item).getDescription().getMediaId());
        }
    }

    @Test
    public void prepareWithAnIndexButNoQueueDoesNothing() throws Exception {
        // This service is created alone, not through start, so its queue is never filled. Setting
        // index 2 and then preparing therefore leaves currentMetadata null.
        MusicService fresh = Robolectric.buildService(MusicService.class).create().get();
        MediaSessionCompat.Callback callback = (MediaSessionCompat.Callback) field(fresh, "callback");
        Bundle extras = new Bundle();
        extras.putInt("songNum", 2);
        callback.onCustomAction("setQueueIndex", extras);
        callback.onPrepare();
        assertNull(field(callback, "currentMetadata"));
    }
}
