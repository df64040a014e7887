package media;

import android.util.Log;

/**
 * Debug logging for the media classes and the app.
 */
public class LogHelper {

    /**
     * Forwards to Log.d unchanged; nothing is filtered or prefixed.
     */
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
