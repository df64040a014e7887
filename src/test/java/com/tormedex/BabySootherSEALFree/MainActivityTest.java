/*
 * Drives MainActivity under Robolectric. Each test saves a "songNum" preference, launches the
 * activity through AndroidHost, and clicks its buttons. It then checks the song title, timer label
 * and play-button drawable against the player and service state that AndroidHost exposes. Screens
 * opened for a result are started by hand from the recorded intent, and their result is fed back
 * to the main screen. Each click is followed by idle before any assert reads its effects. Private
 * fields that no getter exposes are read through AndroidHost.field.
 */
package com.tormedex.BabySootherSEALFree;

import static com.tormedex.BabySootherSEALFree.AndroidHost.field;
import static com.tormedex.BabySootherSEALFree.AndroidHost.idle;
import static com.tormedex.BabySootherSEALFree.AndroidHost.player;
import static com.tormedex.BabySootherSEALFree.AndroidHost.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** The main screen, started as the launcher, joined to MusicService through MyApplication. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MyApplication app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The application object comes from AndroidHost.start, so the preference helpers below
        // write to the same storage the activity reads.
        app = AndroidHost.start();
    }

    @After
    public void tearDown() throws Exception {
        // Locale.setDefault changes the whole JVM, and the share test switches it to Korean, so
        // resetting it here keeps later tests on the US default.
        Locale.setDefault(Locale.US);
        AndroidHost.finish();
    }

    private void launch(int songNum) {
        // commit writes synchronously, so the chosen index is stored before the activity is
        // created; for example launch(5) later shows the title "Radio".
        app.getSharedPreferences("pref", 0).edit().putInt("songNum", songNum).commit();
        main = AndroidHost.launch(MainActivity.class);
    }

    private void click(int id) {
        // performClick runs the listener at once, but idle is still needed so work the listener
        // posts has finished before the caller asserts.
        main.findViewById(id).performClick();
        idle();
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.songTitle)).getText().toString();
    }

    private String timerLabel() {
        return ((TextView) main.findViewById(R.id.tvTimer)).getText().toString();
    }

    private boolean offersPause() {
        ImageButton play = main.findViewById(R.id.btnPlay);
        // The play button shows the pause drawable while sound is playing, so the Robolectric
        // shadow's source resource id reveals which of the two states it offers.
        return shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.pause;
    }

    /** Opens a screen from the main one, lets the user act on it, and hands its result back. */
    private void returnFrom(int button, java.util.function.Consumer<Activity> act) throws Exception {
        // Robolectric only records the startActivityForResult call, so the intent is popped from
        // main's shadow and its class is launched by hand with that same intent and its extras.
        click(button);
        ShadowActivity shadow = shadowOf(main);
        Intent started = shadow.getNextStartedActivityForResult().intent;
        Activity screen = AndroidHost.launch(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
        act.accept(screen);
        ShadowActivity screenShadow = shadowOf(screen);
        // The action passed in must end the screen; an action that leaves it open fails here
        // before any result is delivered.
        assertTrue(screen.isFinishing());
        // receiveResult matches the original request intent, so MainActivity's onActivityResult
        // sees the screen's own result code and data.
        shadow.receiveResult(started, screenShadow.getResultCode(), screenShadow.getResultIntent());
        idle();
    }

    private static void pickTime(Activity timer, String minutes) {
        // Timer options are found by a view tag equal to the minutes text, so "30" picks half an
        // hour and "0" turns the timer off.
        timer.findViewById(android.R.id.content).findViewWithTag(minutes).performClick();
    }

    @Test
    public void playThenPauseReachesThePlayerAndAsksForARating() throws Exception {
        // AppRate's conditions hold: installed five days ago and launched five times.
        app.getSharedPreferences("androidrate_pref_file", 0).edit()
                .putLong("androidrate_install_date", System.currentTimeMillis() - 5 * 24 * 3600 * 1000L)
                .putInt("androidrate_launch_times", 5).commit();
        // Song 5 is "Radio", and its media id as reported by playing() is the string "5".
        launch(5);
        assertEquals("Radio", title());
        click(R.id.btnPlay);
        assertTrue(player().isPlaying());
        assertEquals("5", playing());
        assertTrue(offersPause());
        // AppRate's conditions already hold, yet starting playback shows no dialog; the pause
        // below is what brings the prompt up.
        assertNull(ShadowDialog.getLatestDialog());

        click(R.id.btnPlay);
        assertFalse(player().isPlaying());
        assertFalse(offersPause());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nextAndPreviousWrapAndSwitchTheServiceWhilePlaying() throws Exception {
        // Index 10 is the last sound, so next wraps to index 0, titled "Vacuum". Previous then
        // wraps back to 10, whose title is "Song 5". The service follows each step because
        // playback was already running.
        launch(10);
        click(R.id.btnPlay);
        click(R.id.btnNext);
        assertEquals("Vacuum", title());
        assertEquals("0", playing());
        click(R.id.btnPrev);
        assertEquals("Song 5", title());
        assertEquals("10", playing());
    }

    @Test
    public void libraryPickIsShownAndPlays() throws Exception {
        launch(0);
        // The library's shower button hands back index 2, and the main screen shows "Shower" and
        // starts it without a separate play click.
        returnFrom(R.id.btnOpenLibrary, library -> library.findViewById(R.id.showerbtn).performClick());
        assertEquals("Shower", title());
        assertTrue(player().isPlaying());
        assertEquals("2", playing());
        assertTrue(offersPause());
    }

    @Test
    public void sleepTimerChoiceOffAndBack() throws Exception {
        launch(0);
        click(R.id.btnPlay);
        // Choosing 30 updates both the label, as "30 mins", and the service's sleepMinutes field.
        returnFrom(R.id.btnOpenSleepTimer, timer -> pickTime(timer, "30"));
        assertEquals("30 mins", timerLabel());
        assertEquals(30, field(AndroidHost.service, "sleepMinutes"));

        // Backing out gives no choice, so the label and the service keep the earlier 30 minutes.
        returnFrom(R.id.btnOpenSleepTimer, Activity::onBackPressed);
        assertEquals("30 mins", timerLabel());
        assertEquals(30, field(AndroidHost.service, "sleepMinutes"));

        // "0" turns the timer off, which empties the label and sets the service's minutes to 0.
        returnFrom(R.id.btnOpenSleepTimer, timer -> pickTime(timer, "0"));
        assertEquals("", timerLabel());
        assertEquals(0, field(AndroidHost.service, "sleepMinutes"));
    }

    @Test
    public void timerEndStopsTheSoundAndTheBroadcastShowsIt() throws Exception {
        launch(0);
        returnFrom(R.id.btnOpenSleepTimer, timer -> pickTime(timer, "15"));
        click(R.id.btnPlay);
        // The 15 minutes chosen before play is what the application reports once playback starts.
        assertEquals(15, app.getSleepTime());

        // What the sleep timer's task runs when its minutes are up.
        app.setSleepTime(0);
        // mediaStop after setSleepTime(0) repeats the timer task's end. The label then reads "--",
        // unlike the empty label left when the user turns the timer off.
        app.mediaStop();
        idle();
        assertFalse(player().isPlaying());
        assertFalse(offersPause());
        assertEquals("--", timerLabel());
    }

    @Test
    public void shareSendsTheLinkForTheLanguage() {
        launch(0);
        click(R.id.btnShare);
        // Share starts a chooser whose EXTRA_INTENT holds the actual send intent with the link as
        // its text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://share-link.example/en", share.getStringExtra(Intent.EXTRA_TEXT));

        Locale.setDefault(Locale.KOREAN);
        // A new activity is launched under the Korean default, and it sends the store link instead
        // of the per-language share link.
        launch(0);
        click(R.id.btnShare);
        share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://store-link.example/appstore", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void closedInterstitialIsReloadedAtTheGeneralAudienceRating() throws Exception {
        launch(0);
        // The InterstitialAd stub keeps its listener and the request last passed to loadAd in
        // fields. Calling onAdClosed acts as the user closing the ad, and the request read
        // afterward is the latest one MainActivity sent.
        Object interstitial = field(main, "mInterstitialAd");
        ((AdListener) field(interstitial, "adListener")).onAdClosed();
        AdRequest reload = (AdRequest) field(interstitial, "request");
        assertEquals("G", reload.getNetworkExtrasBundle(AdMobAdapter.class).getString("max_ad_content_rating"));
    }
}
