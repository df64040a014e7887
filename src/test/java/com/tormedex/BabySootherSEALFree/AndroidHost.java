package com.tormedex.BabySootherSEALFree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionManager;
import android.media.session.MediaSessionManager;
import android.os.Binder;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.media.MediaBrowserServiceCompat;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.vorlonsoft.android.rate.AppRate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the Android system's part that Robolectric lacks: the androidx-startup provider, a media
 * session service that passes a controller's calls to its session, MusicService bound to
 * MyApplication's media browser, and sounds MediaPlayer can "decode".
 */
final class AndroidHost {

    static MyApplication app;
    static MusicService service;
    /**
     * Controllers of launched activities that have not been stopped; leave moves them to stopped,
     * and finish destroys those.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();
    private static final List<ActivityController<?>> stopped = new ArrayList<>();

    /** Robolectric has created MyApplication; this binds it to MusicService as Android would. */
    static MyApplication start() throws Exception {
        // Robolectric builds the application from the manifest before the test body runs.
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // bindService is answered when it is called, so the app's first connect waits for the service.
        app.getMediaBrowser().onStop();
        // Process-wide singletons that would still hold the previous test's application.
        setField(AppRate.class, null, "singleton", null);
        // Cleared so that the startup provider registered below initializes again against this
        // test's application.
        setField(AppInitializer.class, null, "sInstance", null);
        // Every data source reports a 1000 ms duration with no preparation delay, so
        // MediaPlayer.create on a raw sound succeeds.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Must come before the service is created, so that the sessions created afterwards get the
        // fake manager.
        installSessionService(app);
        // Running the provider under the package's startup authority performs the androidx-startup
        // initialization that the platform would do at launch.
        Robolectric.setupContentProvider(InitializationProvider.class, Constant.PACKAGE_NAME + ".androidx-startup");
        service = Robolectric.buildService(MusicService.class).create().get();
        // From here on, binding to MusicService hands out the service's browser binder directly.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        // Connects again now that the bind can be answered, and idle then delivers the connection
        // callbacks queued on the main looper.
        app.getMediaBrowser().onStart();
        idle();
        return app;
    }

    static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // setup runs create, start, postCreate and resume, and makes the activity visible.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    static <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, new Intent(app, activityClass));
    }

    /** The activity comes to the front again, as when the screen above it finishes. */
    static void resume(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                // Going through pause makes onResume run again, as when the screen above finishes.
                controller.pause().resume();
            }
        }
        idle();
    }

    /** The user leaves the app: every activity stops, and the process lifecycle sends ON_STOP. */
    static void leave() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop();
            stopped.add(controller);
        }
        started.clear();
        // ProcessLifecycleOwner sends ON_STOP only TIMEOUT_MS after the last activity stops;
        // idling 100 ms beyond that delivers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ProcessLifecycleOwner.TIMEOUT_MS + 100));
    }

    /** Ends the test's activities and the observers of its MyApplication in the process-wide owner. */
    static void finish() throws Exception {
        // Stops everything first, so stopped holds every activity the test launched.
        leave();
        for (ActivityController<?> controller : stopped) {
            controller.destroy();
        }
        stopped.clear();
        // The process owner outlives each test's application; without removing the observers,
        // later tests would still notify this app and its static appOpenManager.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(app);
        Field manager = MyApplication.class.getDeclaredField("appOpenManager");
        manager.setAccessible(true);
        ProcessLifecycleOwner.get().getLifecycle().removeObserver((AppOpenManager) manager.get(null));
        // Zero minutes turns the sleep timer off, so no timer is left to fire during the next
        // test.
        app.setSleepTimer(0);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static media.PlayerAdapter player() throws Exception {
        return (media.PlayerAdapter) field(service, "playerAdapter");
    }

    /** The song number of the sound that MusicService's player holds. */
    static String playing() throws Exception {
        // Throws NullPointerException while the player holds no song.
        return player().getCurrentMedia().getDescription().getMediaId();
    }

    static Object field(Object target, String name) throws Exception {
        // Looks only at fields declared by the object's own runtime class, not by its
        // superclasses.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** The media_session system service: each controller's call goes to its session's callback. */
    private static void installSessionService(Context context) throws Exception {
        MediaSessionManager manager = context.getSystemService(MediaSessionManager.class);
        // createSession's second argument is the session's callback; every other manager call
        // returns null, or false or 0 for primitive returns.
        setField(MediaSessionManager.class, manager, "mService", proxy(ISessionManager.class, (method, args) ->
                method.getName().equals("createSession") ? new Session((ISessionCallback) args[1]).session : null));
    }

    /**
     * One fake per created session. The ISession side stores what the service publishes, and the
     * ISessionController side reads it back and forwards transport calls to the callback.
     */
    private static final class Session {
        final ISessionCallback callback;
        final ISessionController controller = proxy(ISessionController.class, this::control);
        final ISession session = proxy(ISession.class, this::record);
        long flags;
        Object playbackState;
        Object metadata;

        Session(ISessionCallback callback) {
            this.callback = callback;
        }

        private Object record(Method method, Object[] args) {
            switch (method.getName()) {
                case "getController": return controller;
                case "getBinderForSetQueue": return new Binder();
                // The int flags widen to the long that getFlags returns.
                case "setFlags": flags = (Integer) args[0]; return null;
                case "setPlaybackState": playbackState = args[0]; return null;
                case "setMetadata": metadata = args[0]; return null;
                default: return null;
            }
        }

        private Object control(Method method, Object[] args) throws Exception {
            String name = method.getName();
            switch (name) {
                case "getFlags": return flags;
                case "getPlaybackState": return playbackState;
                case "getMetadata": return metadata;
                case "getPackageName": return Constant.PACKAGE_NAME;
                case "sendMediaButton":
                    // The key event is wrapped in an ACTION_MEDIA_BUTTON intent, the form in which
                    // a session receives media buttons.
                    callback.onMediaButtonFromController((String) args[0], Process.myPid(), Process.myUid(),
                            new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, (KeyEvent) args[1]));
                    return true;
            }
            // Any other getter returns null, and calls without a leading package-name string are
            // ignored.
            if (args == null || args.length == 0 || !(args[0] instanceof String) || name.startsWith("get")) {
                return null;
            }
            // play(pkg) -> onPlay(pkg, pid, uid), sendCustomAction(pkg, ...) -> onCustomAction(pkg, pid, uid, ...)
            String target = "on" + (name.startsWith("send") ? name.substring(4)
                    : Character.toUpperCase(name.charAt(0)) + name.substring(1));
            for (Method m : ISessionCallback.class.getMethods()) {
                // The callback takes the caller's arguments plus pid and uid; for example,
                // play(pkg) has one argument and matches onPlay with three parameters.
                if (m.getName().equals(target) && m.getParameterCount() == args.length + 2) {
                    Object[] callArgs = new Object[args.length + 2];
                    callArgs[0] = args[0];
                    callArgs[1] = Process.myPid();
                    callArgs[2] = Process.myUid();
                    // Arguments after the package name move up two places, behind pid and uid.
                    System.arraycopy(args, 1, callArgs, 3, args.length - 1);
                    m.invoke(callback, callArgs);
                }
            }
            return null;
        }
    }

    interface Handler {
        Object handle(Method method, Object[] args) throws Exception;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Handler handler) {
        Binder binder = new Binder();
        Object[] self = new Object[1];
        self[0] = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> {
            switch (method.getName()) {
                // Object methods are answered here with identity semantics rather than passed to
                // the handler.
                case "asBinder": return binder;
                case "equals": return p == args[0];
                case "hashCode": return System.identityHashCode(p);
                case "toString": return type.getSimpleName() + "@" + System.identityHashCode(p);
            }
            Object result = handler.handle(method, args);
            Class<?> returns = method.getReturnType();
            // A handler's null cannot be returned for a primitive type, so unhandled calls yield
            // false, 0L or 0.
            if (result == null && returns.isPrimitive() && returns != void.class) {
                return returns == boolean.class ? (Object) false : returns == long.class ? (Object) 0L : (Object) 0;
            }
            return result;
        });
        // Attaching the interface makes queryLocalInterface return this proxy, so Stub.asInterface
        // gives back the same object instead of a remote stub.
        binder.attachInterface((android.os.IInterface) self[0], type.getName());
        return (T) self[0];
    }
}
