package com.tormedex.BabySootherSEALFree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does (MyApplication, then the manifest's launcher activity) and prints
 * what the main screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MyApplication app = AndroidHost.start();
        // Uses the manifest's launcher entry instead of naming MainActivity, so a change of
        // launcher is followed.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        AndroidHost.idle();
        ImageButton play = main.findViewById(R.id.btnPlay);
        System.out.println("Song:   " + ((TextView) main.findViewById(R.id.songTitle)).getText());
        System.out.println("Timer:  " + ((TextView) main.findViewById(R.id.tvTimer)).getText());
        // The shadow records the drawable's resource id. The pause icon means the sound is
        // playing.
        System.out.println("Button: " + (shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.pause ? "pause" : "play"));
    }
}
