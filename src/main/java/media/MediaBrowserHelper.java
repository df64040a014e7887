/*
 * Wraps a media browser connection to one service class. onStart creates the browser once and
 * connects it. When the service accepts, the inner callback builds a controller from the session
 * token and passes it to the onConnected hook, then subscribes to the browser root so each child
 * list reaches the onChildrenLoaded hook. onStop disconnects and drops both browser and
 * controller, so getMediaController throws until the next connection completes.
 */
package media;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;

import androidx.annotation.NonNull;
import androidx.media.MediaBrowserServiceCompat;

import java.util.List;

/**
 * Connects a {@link MediaBrowserCompat} to a media browser service, builds the controller and
 * hands the root's children to {@link #onChildrenLoaded}.
 */
public class MediaBrowserHelper {

    private final Context context;
    private final Class<? extends MediaBrowserServiceCompat> serviceClass;
    /**
     * Set from onStart until onStop; the null check makes repeated onStart calls do nothing while
     * a browser exists.
     */
    private MediaBrowserCompat mediaBrowser;
    private MediaControllerCompat mediaController;

    public MediaBrowserHelper(Context context, Class<? extends MediaBrowserServiceCompat> serviceClass) {
        this.context = context;
        this.serviceClass = serviceClass;
    }

    public void onStart() {
        if (mediaBrowser == null) {
            mediaBrowser = new MediaBrowserCompat(context, new ComponentName(context, serviceClass),
                    new ConnectionCallback(), null);
            // Connecting is asynchronous, so the controller stays null until
            // ConnectionCallback.onConnected runs.
            mediaBrowser.connect();
        }
    }

    public void onStop() {
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
            // Cleared so that the next onStart builds and connects a fresh browser.
            mediaBrowser = null;
        }
        mediaController = null;
    }

    /**
     * @throws IllegalStateException while not connected.
     */
    public MediaControllerCompat getMediaController() {
        if (mediaController == null) {
            throw new IllegalStateException("MediaController is not connected");
        }
        return mediaController;
    }

    public MediaControllerCompat.TransportControls getTransportControls() {
        // Throws the same IllegalStateException as getMediaController when no connection is up.
        return getMediaController().getTransportControls();
    }

    protected void onConnected(@NonNull MediaControllerCompat mediaController) {
    }

    protected void onChildrenLoaded(@NonNull String parentId,
                                    @NonNull List<MediaBrowserCompat.MediaItem> children) {
    }

    private class ConnectionCallback extends MediaBrowserCompat.ConnectionCallback {
        @Override
        public void onConnected() {
            mediaController = new MediaControllerCompat(context, mediaBrowser.getSessionToken());
            MediaBrowserHelper.this.onConnected(mediaController);
            // Subscribes to the root id that the service reported, not to a fixed id.
            mediaBrowser.subscribe(mediaBrowser.getRoot(), new MediaBrowserCompat.SubscriptionCallback() {
                @Override
                public void onChildrenLoaded(@NonNull String parentId,
                                             @NonNull List<MediaBrowserCompat.MediaItem> children) {
                    MediaBrowserHelper.this.onChildrenLoaded(parentId, children);
                }
            });
        }
    }
}
