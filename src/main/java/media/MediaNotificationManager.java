/*
 * Creates a low-importance "playback" channel on Android 8 and later and builds media-style
 * notifications for the player. getNotification picks one action from the playback state: pause
 * while playing, play otherwise. Each action is a media-button pending intent that
 * MediaButtonReceiver delivers to the session. The notification shows the metadata's title and
 * album art, is tied to the session token, and reopens MainActivity on tap.
 */
package media;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;

import com.tormedex.BabySootherSEALFree.MainActivity;
import com.tormedex.BabySootherSEALFree.R;

/**
 * Builds the playback notification: the song's title and picture, a play or pause action sent as a
 * media button, and a tap that opens the main screen.
 */
public class MediaNotificationManager {

    private static final String CHANNEL_ID = "playback";

    private final Context context;
    private final NotificationManager notificationManager;

    public MediaNotificationManager(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; earlier versions post without one.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, context.getString(R.string.channel_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    public void onDestroy() {
        // Removes every notification the app has posted, including the playback one.
        notificationManager.cancelAll();
    }

    public Notification getNotification(MediaMetadataCompat metadata, PlaybackStateCompat state,
                                        MediaSessionCompat.Token token, boolean isPremium) {
        // Paused, stopped, buffering and every other non-playing state get the play action.
        boolean isPlaying = state.getState() == PlaybackStateCompat.STATE_PLAYING;
        NotificationCompat.Action action = isPlaying
                ? new NotificationCompat.Action(R.drawable.pause, "Pause",
                        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PAUSE))
                : new NotificationCompat.Action(R.drawable.play, "Play",
                        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PLAY));
        // With SINGLE_TOP, a MainActivity already on top receives the intent instead of a second
        // copy being stacked.
        Intent openIntent = new Intent(context, MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Action index 0, the only action, stays visible in the collapsed view. With request code
        // 0 and FLAG_UPDATE_CURRENT, each build updates the same tap intent, and public visibility
        // shows the full content on the lock screen.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(token)
                        .setShowActionsInCompactView(0))
                .setSmallIcon(R.drawable.play)
                .setContentTitle(metadata.getDescription().getTitle())
                .setLargeIcon(metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART))
                .setContentIntent(PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction(action)
                .build();
    }
}
