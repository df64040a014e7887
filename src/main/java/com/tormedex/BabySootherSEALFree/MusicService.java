/*
 * Runs playback as a media browser service. A MediaSessionCompat receives transport commands from
 * MyApplication's browser connection. MediaSessionCallback turns those commands into calls on a
 * MediaPlayerAdapter over an in-memory queue. PlaybackStateListener feeds the adapter's state
 * changes back into session state, foreground status and notifications, then broadcasts to the UI
 * whether sound plays and the sleep time MyApplication holds. A custom action runs a sleep timer
 * that, when it fires, zeroes that sleep time and stops playback through MyApplication. The
 * selected queue index is saved to preferences so the next connection can restore it.
 */
package com.tormedex.BabySootherSEALFree;

import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import media.LogHelper;
import media.MediaNotificationManager;
import media.MediaPlayerAdapter;
import media.MusicLibrary;
import media.PlaybackInfoListener;
import media.PlayerAdapter;

public class MusicService extends MediaBrowserServiceCompat {

    private static final String TAG = MusicService.class.getSimpleName();
    private MyApplication myApplication;
    private MediaNotificationManager notificationManager;
    private PlayerAdapter playerAdapter;

    /**
     * True from the first foreground start until playback stops, so startForegroundService runs
     * once per playing period.
     */
    private boolean isForegroundService = false;
    private MediaSessionCompat mediaSession;
    private MediaSessionCallback callback;

    int resId = 0;
    /**
     * Minutes for the sleep timer as last received through the timer action; 0 means no timer.
     */
    int sleepMinutes = 0;

    /**
     * Static, so a timer scheduled by one instance can still be cancelled later; after
     * startSleepTimer at most one countdown is pending.
     */
    private static Timer sleepTimer;
    private TimerTask sleepTimerTask;

    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = (MyApplication) getApplication();
        // Create a new MediaSession.
        mediaSession = new MediaSessionCompat(this, "MusicService");
        callback = new MediaSessionCallback();
        mediaSession.setCallback(callback);
        // Queue commands from controllers are only delivered with this flag, and MyApplication
        // relies on them to add every library item to the queue.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS);
        // Publishing the token lets connecting browsers build a controller for this session.
        setSessionToken(mediaSession.getSessionToken());

        notificationManager = new MediaNotificationManager(this);

        // The adapter reports every playback state change to PlaybackStateListener, which drives
        // foreground and notification handling.
        playerAdapter = new MediaPlayerAdapter(this, new PlaybackStateListener());

        LogHelper.d(TAG, "onCreate: MusicService creating MediaSession, and MediaNotificationManager");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // MainActivity asks for the current status when it resumes.
        if (intent != null && intent.getBooleanExtra("isUIupdate", false)) {
            sendStatus();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Tells MainActivity the sleep time that MyApplication holds and whether the sound plays.
     */
    private void sendStatus() {
        // Also sent after every playback state change, so the UI follows both requested and
        // spontaneous changes.
        Intent status = new Intent(Constant.BROADCAST_MESSAGE);
        status.putExtra("sleepTime", myApplication.getSleepTime());
        status.putExtra("isPlaying", playerAdapter.isPlaying());
        sendBroadcast(status);
    }

    @Override
    public void onDestroy() {
        notificationManager.onDestroy();
        playerAdapter.stop();
        mediaSession.release();
        LogHelper.d(TAG, "onDestroy: MediaPlayerAdapter stopped, and MediaSession released");
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        // Swiping the task away stops the service, which leads to onDestroy stopping the player
        // and releasing the session.
        stopSelf();
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(
            @NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // Every client gets the same root from MusicLibrary, whatever its package or uid.
        return new BrowserRoot(MusicLibrary.getRoot(), null);
    }

    @Override
    public void onLoadChildren(
            @NonNull final String parentMediaId,
            @NonNull final Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Answers synchronously with the whole library regardless of parentMediaId, so one load
        // yields every item.
        result.sendResult(MusicLibrary.getMediaItems());
    }


    private void startSleepTimer() {

        LogHelper.d(TAG, "setTimer start");
        // Cancelling any earlier timer first keeps only one countdown alive, so each call restarts
        // it from the full duration.
        if (sleepTimer != null) {
            LogHelper.d(TAG, "cancel timer");
            sleepTimer.cancel();
            sleepTimer = null;
            sleepTimerTask = null;
        }
        sleepTimer = new Timer();
        sleepTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread; zeroing the sleep time before stopping means the
                // status sent on the stop shows no timer.
                LogHelper.d(TAG, "Timer ended 1");
                myApplication.setSleepTime(0);
                myApplication.mediaStop();
            }
        };
        // Example: sleepMinutes 30 gives a delay of 30 × 60 × 1000 = 1,800,000 ms.
        sleepTimer.schedule(sleepTimerTask, sleepMinutes * 60 * 1000);


    }


    public class PlaybackStateListener extends PlaybackInfoListener {

        private final ForegroundHandler foregroundHandler;

        PlaybackStateListener() {
            this.foregroundHandler = new ForegroundHandler();
        }

        @Override
        public void onPlaybackStateChange(PlaybackStateCompat state) {
            // Publishing first lets controllers see every state, including ones the switch below
            // ignores, such as buffering.
            mediaSession.setPlaybackState(state);

            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PLAYING:
                    foregroundHandler.moveToStartedState(state);
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    foregroundHandler.moveToPausedState(state);
                    break;
                case PlaybackStateCompat.STATE_STOPPED:
                    foregroundHandler.stopService(state);
                    break;
            }
            sendStatus();
        }

        class ForegroundHandler {
            private void moveToStartedState(PlaybackStateCompat state) {
                MediaMetadataCompat mediaMetadata = playerAdapter.getCurrentMedia();
                Notification notification =
                        notificationManager.getNotification(
                                mediaMetadata, state, getSessionToken(),myApplication.getIsPremium());
                try {
                    // Starting the service by intent once keeps it running on its own;
                    // startForeground then runs on every play to refresh the notification.
                    if (!isForegroundService) {
                        LogHelper.d(TAG, "startForegroundService");
                        ContextCompat.startForegroundService(MusicService.this,
                                new Intent(MusicService.this, MusicService.class));
                        isForegroundService = true;
                    }
                    LogHelper.d(TAG, "startForeground..");
                    // moveToPausedState posts under the same id 412, so one notification is
                    // replaced rather than duplicated.
                    startForeground(412, notification);
                } catch (Exception e) {
                    // A failure to enter the foreground is only logged; playback itself is not
                    // changed.
                    LogHelper.d(TAG, "Exception in moveServiceToStartedState error");
                }
            }

            private void moveToPausedState(PlaybackStateCompat state) {
                // Passing false leaves the notification in place so it can be updated with paused
                // controls instead of disappearing.
                stopForeground(false);
                MediaMetadataCompat mediaMetadata = playerAdapter.getCurrentMedia();
                Notification notification =
                        notificationManager.getNotification(
                                mediaMetadata, state, getSessionToken(),  myApplication.getIsPremium()
                        );
                notificationManager.getNotificationManager()
                        .notify(412, notification);
            }

            private void stopService(PlaybackStateCompat state) {
                // Passing true removes the notification; resetting the flag lets the next play
                // start the service again.
                stopForeground(true);
                stopSelf();
                isForegroundService = false;
            }
        }
    }

    public class MediaSessionCallback extends MediaSessionCompat.Callback {
        /**
         * Filled by MyApplication with every library item when it connects; this order is the skip
         * order.
         */
        private final List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
        /**
         * -1 means no selection; it becomes 0 when the first item is added.
         */
        private int queueIndex = -1;
        /**
         * Metadata of the prepared track; null forces onPrepare before the next play.
         */
        private MediaMetadataCompat currentMetadata;

        @Override
        public void onAddQueueItem(MediaDescriptionCompat description) {
            // The description hash is used as the queue id; removal matches the item by media id.
            queue.add(new MediaSessionCompat.QueueItem(description, description.hashCode()));
            // Only the first added item sets the index; later adds keep the current selection.
            queueIndex = (queueIndex == -1) ? 0 : queueIndex;
            mediaSession.setQueue(queue);
        }

        @Override
        public void onRemoveQueueItem(MediaDescriptionCompat description) {
            for (int i = 0; i < queue.size(); i++) {
                // Only the first item with a matching media id is removed.
                if (Objects.equals(queue.get(i).getDescription().getMediaId(), description.getMediaId())) {
                    queue.remove(i);
                    break;
                }
            }
            // The index is kept while items remain, even if it now points past the end; onPrepare
            // wraps it to 0.
            queueIndex = (queue.isEmpty()) ? -1 : queueIndex;
            mediaSession.setQueue(queue);
        }

        @Override
        public void onPlay() {
            // With an empty queue there is nothing to play, so the command is dropped.
            if (!isReadyToPlay()) {
                return;
            }

            // Null after a new selection or before any preparation; onPrepare loads that track's
            // metadata and activates the session.
            if (currentMetadata == null) {
                onPrepare();
            }

            playerAdapter.playFromMedia(currentMetadata);
            LogHelper.d(TAG, "onPlayFromMediaId: MediaSession active");

        }


        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            // The media id is not used; the track comes from the "songNum" extra that
            // MyApplication.mediaPlayFromSongNum sends.
            queueIndex = extras.getInt("songNum");
            currentMetadata = null;
            onPlay();
        }


        @Override
        public void onPause() {
            playerAdapter.pause();
        }

        @Override
        public void onStop() {
            playerAdapter.stop();
            // onPrepare is what sets the session active again.
            mediaSession.setActive(false);
        }

        @Override
        public void onSkipToNext() {
            if (!isReadyToPlay()) {
                return;
            }

            // Example: with five items at index 4, ++ gives 5 and 5 % 5 wraps to 0.
            queueIndex = (++queueIndex % queue.size());
            currentMetadata = null;
            onPlay();
        }

        @Override
        public void onSkipToPrevious() {
            if (!isReadyToPlay()) {
                return;
            }

            // From index 0 this wraps to the last item, 4 in a five-item queue.
            queueIndex = queueIndex > 0 ? queueIndex - 1 : queue.size() - 1;
            currentMetadata = null;
            onPlay();
        }

        @Override
        public void onSeekTo(long pos) {
            playerAdapter.seekTo(pos);
        }

        @Override
        public void onCustomAction(@NonNull String action, Bundle extras) {
            // Any action other than "setQueueIndex" is handled as the timer action.
            if (action.equals("setQueueIndex")) {
                LogHelper.d(TAG, "service onCustomAction setQueueIndex");
                // Only selects the track and clears its metadata; playback waits for the prepare
                // or play that follows.
                queueIndex = extras.getInt("songNum");
                currentMetadata = null;

            } else {   //timer
                // A missing value gives -1, which the branch below treats like 0, as a cancel.
                sleepMinutes = extras.getInt("sleepTime", -1);

                LogHelper.d(TAG, "service onCustomAction timer resId = " + resId + " sleepTime=" + sleepMinutes);

                if (sleepMinutes <= 0) {
                    LogHelper.d(TAG, "resId=0 sleepTime <= 0");
                    if (sleepTimer != null) {
                        LogHelper.d(TAG, "cancel timer");
                        sleepTimer.cancel();

                    }
                    // Cleared even when no timer existed, and the zero is pushed back to
                    // MyApplication so status broadcasts show no timer.
                    sleepTimer = null;
                    sleepTimerTask = null;
                    sleepMinutes = 0;
                    myApplication.setSleepTime(0);

                } else {
                    LogHelper.d(TAG, "resId=0 sleepTime > 0");
                    startSleepTimer();
                }
            }
        }


        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            LogHelper.d(TAG, "onMediaButtonEvent:" + playerAdapter.isPlaying());

            // Toggles between play and pause once per press, on its first key down, and then
            // leaves that event to no other handling.
            KeyEvent keyEvent = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0) {
                if (playerAdapter.isPlaying()) {
                    onPause();
                } else {
                    onPlay();
                }
                return true;
            }


            // Key-up events and repeated key downs go to the default handling.
            return super.onMediaButtonEvent(mediaButtonEvent);
        }

        private boolean isReadyToPlay() {
            return (!queue.isEmpty());
        }

        @Override
        public void onPrepare() {
            // Nothing to prepare when there is no selection or no items.
            if ((queueIndex < 0) || (queue.isEmpty())) {
                return;
            }
            // Example: a saved index of 9 with five items wraps to 0.
            if (queueIndex >= queue.size()) {
                queueIndex = 0;
            }
            LogHelper.d(TAG, "onPrepare mQueueIndex=" + queueIndex);

            final String mediaId = queue.get(queueIndex).getDescription().getMediaId();
            // Set the session's metadata
            currentMetadata = MusicLibrary.getMetadata(MusicService.this, mediaId);
            mediaSession.setMetadata(
                    currentMetadata
            );

            // Prepare the MediaSession.
            if (!mediaSession.isActive()) {
                mediaSession.setActive(true);
            }
            //save playing song to pref
            SharedPreferences.Editor editor = getSharedPreferences("pref", 0).edit();
            editor.putInt("songNum", queueIndex);
            // commit writes synchronously, so the index is stored before the next connection reads
            // it in MyApplication's onChildrenLoaded.
            editor.commit();
        }
    }

}
