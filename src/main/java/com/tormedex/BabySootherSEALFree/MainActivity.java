/*
 * Runs the main player screen: it shows the current track's image and title, and turns taps into
 * playback calls on the MyApplication object while the MusicService plays. Track index, play state
 * and sleep time are kept in fields that the buttons, the child screens' results (library 0, sleep
 * timer 1, info 2) and the service's broadcasts all update. Track index, premium flag, rate-dialog
 * count and app version are kept in the "pref" preferences file. Free users get a banner and, on
 * pause, an interstitial. Most taps also log a Firebase select_content event.
 */
package com.tormedex.BabySootherSEALFree;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.vorlonsoft.android.rate.AppRate;
import com.vorlonsoft.android.rate.OnClickButtonListener;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {

  /**
   * Tag for all of this activity's log lines.
   */
  private static final String TAG = "MainActivity";
  private static final String APPRATE_SHOW_CNT = "appRateShowCnt"; //for checking whether to show rate
  /**
   * Name of the preferences file used by the AppRate library; it is opened directly here to read
   * the launch count.
   */
  private static final String APPRATE_PREF_FILE_NAME = "androidrate_pref_file";
  private static final String PREF_KEY_LAUNCH_TIMES = "androidrate_launch_times";
  private FirebaseAnalytics mFirebaseAnalytics;

  private BroadcastReceiver mReceiver = null;
  private MyApplication myApp;

  /**
   * Read from the "premium" preference by loadData; true hides the banner and blocks
   * interstitials.
   */
  private boolean mIsPremium = false;
  /**
   * Set once at the end of onCreate; while true, pausing skips the interstitial so it does not
   * compete with the rate dialog.
   */
  private boolean mShouldShowRate = false;
  int appVer = 0;

  ImageView songImage;
  TextView songTitle;
  TextView tvTimer;
  ImageButton btnPlay;
  int songNum = 0;
  int sleepTime = 0;
  int appRateShowCnt = 0; //for checking whether to show AppRate
  int launchTimes = 0;

  /**
   * Column 0 of the current Constant.SONGS row, set by setCurrentSong.
   */
  int resId;
  /**
   * Column 1 of the current Constant.SONGS row, shown in songImage.
   */
  int resImage;
  String sleepTimeText = "";
  String minsLabel = "";

  private View mScreenWait;
  private InterstitialAd mInterstitialAd;
  private AdView mAdView;

  SharedPreferences pref;
  SharedPreferences appRatePref;
  SharedPreferences.Editor editor;

  String strProSnackbar = "";
  String strProConfirm = "YES";
  private View proParentView;

  //shared
  String textToShare = "https://share-link.example/en";

  /**
   * Local view of whether the service is playing; the play button, broadcasts and activity results
   * all change it.
   */
  Boolean isPlaying = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // The Application class must be MyApplication, or this cast throws.
    myApp = (MyApplication) getApplication();

    strProSnackbar = getResources().getString(R.string.PRO_SNACKBAR_MSG);
    strProConfirm = getResources().getString(R.string.PRO_SNACKBAR_CONFIRM_MSG);
    proParentView = findViewById(R.id.myCoordinatorLayout);

    // Mode 0 is private; this file holds songNum, appVer, premium and the rate-dialog count.
    pref = getSharedPreferences("pref", 0);
    editor = pref.edit();

    appRatePref = getSharedPreferences(APPRATE_PREF_FILE_NAME, Context.MODE_PRIVATE);
    // Launch count kept by the AppRate library.
    launchTimes = appRatePref.getInt(PREF_KEY_LAUNCH_TIMES, 0);

    //for share: language
    String lang = Locale.getDefault().getLanguage();
    Log.d("Constant", "lang :" + lang);

    // Korean-language devices share a different link than the default.
    if (lang.equals("ko")) {
      textToShare = "https://store-link.example/appstore";
    }

    //for admob: premium
    loadData();

    // Ads are initialised muted so they do not sound over the soothing audio.
    MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
    MobileAds.setAppVolume(0.0f);
    MobileAds.setAppMuted(true);

    //make bundle for ad request
    Bundle extras = new Bundle();
    // This G content-rating extra goes only into the interstitial request; the banner request
    // below is built without it.
    extras.putString("max_ad_content_rating", "G");
    AdRequest adRequest =
        new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

    //interstitial
    mInterstitialAd = new InterstitialAd(this);
    mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
    mInterstitialAd.loadAd(adRequest);
    mInterstitialAd.setAdListener(new AdListener() {
      @Override public void onAdClosed() {
        Log.d(TAG, "onAdClosed");
        // A closed interstitial cannot be shown twice, so the next one is loaded at once, with the
        // same G content-rating extras as the first load.
        mInterstitialAd.loadAd(adRequest);
      }
    });

    //ad banner view
    mAdView = findViewById(R.id.adView);
    // Premium users never get a banner request; onResume also hides the view for them.
    if (mIsPremium) {
      Log.d(TAG, "YOU ARE PREMIUM User!");
    } else {
      Log.d(TAG, "YOU ARE FREE User!");

      AdRequest adViewRequest = new AdRequest.Builder().build();
      mAdView.loadAd(adViewRequest);
    }

    //firebase-analytic
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

    mScreenWait = findViewById(R.id.screen_wait);
    songImage = findViewById(R.id.songImage);

    songTitle = findViewById(R.id.songTitle);
    tvTimer = findViewById(R.id.tvTimer);

    // Restores the count last stored by the rate-dialog listener.
    appRateShowCnt = pref.getInt(APPRATE_SHOW_CNT, 0);

    //set song img with last song num - default is 0
    songNum = pref.getInt("songNum", 0);
    // Needs editor, songImage and songTitle to be set already, since it saves the index and fills
    // both views.
    setCurrentSong(songNum);

    //playPause btn
    btnPlay = findViewById(R.id.btnPlay);
    Button btnShare = findViewById(R.id.btnShare);
    ImageButton btnInfo = findViewById(R.id.btnInfo);
    ImageButton btnOpenLibrary = findViewById(R.id.btnOpenLibrary);
    ImageButton btnPrev = findViewById(R.id.btnPrev);
    ImageButton btnNext = findViewById(R.id.btnNext);
    ImageButton btnOpenSleepTimer = findViewById(R.id.btnOpenSleepTimer);

    minsLabel = getResources().getString(R.string.mins);

    //servie running status
    if (isServiceRunning()) {
      isPlaying = true;
      btnPlay.setImageResource(R.drawable.pause);
    } else {
      isPlaying = false;
      btnPlay.setImageResource(R.drawable.play);
    }

    //playPause binding
    btnPlay.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Log.d(TAG, "Play " + resId);
        // Pause path: stops playback, may show the rate dialog, then may show an interstitial.
        if (isPlaying) {
          myApp.mediaPause();
          isPlaying = false;
          btnPlay.setImageResource(R.drawable.play);

          // The dialog only appears if AppRate's conditions are met.
          showAppRate(); //app Rate

          //Show loaded interstitial AD
          if (mInterstitialAd.isLoaded() && !mIsPremium && !mShouldShowRate) {
            Log.d(TAG, "The interstitial will be visible!");

            //===FireBase Analytics interstitial
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "ad-song-" + songNum);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "FULLAD");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            // The wait overlay covers the screen for 500 ms before the ad shows and is hidden once
            // show is called.
            mScreenWait.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
              public void run() {
                mInterstitialAd.show();
                mScreenWait.setVisibility(View.GONE);
                Log.d(TAG, "The interstitial show!");
              }
            }, 500);
          } else {
            Log.d(TAG, "The interstitial wasn't loaded yet or premium or mShouldShowRate true");
          }

          //===FireBase Analytics_STOP
          Bundle bundle = new Bundle();
          bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "song-" + songNum);
          bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "songNum");
          bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "STOP");
          mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } else { //Play
          // The current timer value goes to the application before playback starts, so the new
          // play uses it.
          myApp.setSleepTime(sleepTime);
          myApp.mediaPlayFromSongNum(songNum);
          isPlaying = true;
          btnPlay.setImageResource(R.drawable.pause);

          //===FireBase Analytics_PLAY
          Bundle bundle = new Bundle();
          bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "song-" + songNum);
          bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "songNum");
          bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "PLAY");
          mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
      }
    });

    //====SHARE=====================================
    btnShare.setOnClickListener(new Button.OnClickListener() {
      public void onClick(View v) {
        try {
          Log.d(TAG, "액티비티-btnShare");

          //share
          Intent shareIntent = new Intent(Intent.ACTION_SEND);
          String strShareChooser = getResources().getString(R.string.SHARE_CHOOSE_MSG);
          String strShareSubject = getResources().getString(R.string.SHARE_SUBJECT_MSG);

          shareIntent.setType("text/plain");
          shareIntent.putExtra(Intent.EXTRA_SUBJECT, strShareSubject);
          // textToShare is the link chosen in onCreate by device language.
          shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
          startActivity(Intent.createChooser(shareIntent, strShareChooser));

          //===FireBase Analytics Share btn
          Bundle bundle = new Bundle();
          bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "btn-share");
          bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "btn-share");
          bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "TapBtn");
          mFirebaseAnalytics.logEvent("select_content", bundle);
        } catch (Exception e) {
          Log.d("test err", e.toString());
        }
      }
    });

    //====Info=====================================
    btnInfo.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Log.d(TAG, "액티비티-btnInfo");

        Intent intent = new Intent(getApplicationContext(), InfoActivity.class);
        // Request code 2; onActivityResult treats every code other than 1 as a library result.
        startActivityForResult(intent, 2);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);

        //===FireBase Analytics
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "btn-info");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "btn-info");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "TapBtn");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
      }
    });

    //====Library=====================================
    btnOpenLibrary.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Log.d(TAG, "액티비티-Library");

        //library returns the selected song number
        Intent intent = new Intent(getApplicationContext(), LibraryActivity.class);
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);

        //===FireBase Analytics
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "btn-lib");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "btn-lib");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "TapBtn");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
      }
    });

    //===Prev_Btn
    btnPrev.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Log.d(TAG, "액티비티-btnPrev songNum" + songNum);
        // Wraps around: if SONGS had 5 rows, index 0 goes to -1 and then to 4.
        songNum--;
        if (songNum < 0) {
          songNum = Constant.SONGS.length - 1;
        }

        // Saves the new index even when nothing is playing, so the next play starts here.
        setCurrentSong(songNum);
        // When paused, only the screen changes; the index is used at the next play tap.
        if (isPlaying) {
          // The service's queue steps with songNum; the sleep time is sent again with the track.
          myApp.mediaPrev();
        }

        //===FireBase Analytics
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "btn-prev");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "btn-prev");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "TapBtn");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
      }
    });

    //===Next_Btn
    btnNext.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Log.d(TAG, "액티비티-btnNext songNum" + songNum);
        songNum++;
        // Wraps forward: with 5 rows, index 4 becomes 5, which is past the end, so it resets to 0.
        if (songNum > Constant.SONGS.length - 1) {
          songNum = 0;
        }

        setCurrentSong(songNum);
        if (isPlaying) {
          myApp.mediaNext();
        }

        //===FireBase Analytics
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "btn-next");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "btn-next");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "TapBtn");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
      }
    });

    //====SleepTimer=====================================
    btnOpenSleepTimer.setOnClickListener(new View.OnClickListener() {
      public void onClick(View arg0) {
        //launch another activity....
        Log.d(TAG, "액티비티-btnOpenSleepTimer");
        //sleep timer activity returns the chosen sleepTime
        Intent intent = new Intent(getApplicationContext(), SleeptimerActivity.class);
        // Request code 1 matches the sleep-timer branch of onActivityResult.
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);

        //===FireBase Analytics
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "btn-timer");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "btn-timer");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "TapBtn");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
      }
    });

    //App rate init
    AppRate.with(this)
        .setInstallDays((byte) 3)
        .setRemindInterval((byte) 10)
        .setShowLaterButton(true)
        .monitor();
    // Checked after monitor() has run; the result stays fixed for this activity's life.
    mShouldShowRate = AppRate.with(MainActivity.this).shouldShowRateDialog();

    appVer = pref.getInt("appVer", 0);
    Log.d(TAG, "appVer-1:" + appVer);
    // A missing key reads as 0, so 309 is written on the first run only; commit writes at once.
    if (appVer == 0) {
      appVer = 309;
      editor.putInt("appVer", appVer);
      editor.commit();
    }
    Log.d(TAG, "appVer-2:" + appVer);
  }

  @Override protected void onResume() {
    super.onResume();
    // Registered before the UI-update request below, so the service's reply broadcast is caught;
    // the null check in registerBR stops repeat registration on later resumes.
    registerBR();

    // Re-read on each resume so a premium change made on another screen hides the banner on
    // return.
    loadData();
    if (mIsPremium && mAdView != null) {
      mAdView.setVisibility(AdView.GONE);
      Log.d(TAG, "onResume mIsPremium so mAdView gone");
    }

    //Already Service is running: only request a UI update from the service
    if (isServiceRunning()) {
      Intent intent = new Intent(this, MusicService.class);
      intent.putExtra("isUIupdate", true);
      startService(intent);
    }
    Log.d(TAG, "액티비티-onResume");
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    // Drops the image reference as the activity is destroyed.
    songImage.setImageDrawable(null);
    unregisterBR();
    Log.d(TAG, "액티비티-onStop");
  }

  //listen activity result what user choose
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Sleep-timer result; the RESULT_OK branch reads its extra from data, so the timer screen must
    // return an Intent with it.
    if (requestCode == 1) {
      if (resultCode == RESULT_OK) {
        sleepTime = data.getIntExtra("sleepTime", 0);
        Log.d(TAG, "onActivityResult sleepTime" + sleepTime);

        // For example, 30 with a minsLabel of "mins" gives "30 mins".
        sleepTimeText = sleepTime + " " + minsLabel;
        Log.d(TAG, "Timer result OK sleepTimeText = " + sleepTimeText);

        if (sleepTime > 0) {
          tvTimer.setText(sleepTimeText);
        } else {
          tvTimer.setText(""); //No text
        }

        // A running track gets the new timer now; otherwise it is kept and sent with the next
        // play.
        if (isPlaying) {
          myApp.setSleepTimer(sleepTime);
        }

        //===FireBase Analytics
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "t-" + sleepTime);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "time");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "SLEEPTIME");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        if (sleepTime < 0) {
          sleepTime = 0;
        }
      } else if (resultCode == RESULT_CANCELED) {
        Log.d(TAG, "Timer canceled");
      }
    } else { //library result
      Log.d(TAG, "library result");
      if (resultCode == RESULT_OK) {
        // A chosen track starts at once with the current timer, whatever the previous play state
        // was.
        songNum = data.getIntExtra("songNum", 0);
        setCurrentSong(songNum);

        Log.d(TAG, "resId = " + resId);
        myApp.setSleepTime(sleepTime);
        myApp.mediaPlayFromSongNum(songNum);

        isPlaying = true;
        btnPlay.setImageResource(R.drawable.pause);
      } else if (resultCode == RESULT_CANCELED) {
        Log.d(TAG, "resId canceled");
      }
    }
  }

  private void setCurrentSong(int num) {
    songNum = num;
    // resId and resImage are logged before being updated, so they show the previous track.
    Log.d(TAG, "setCurrentSong songNum = " + songNum + "/" + resId + "/" + resImage);

    // The index is saved first, before the arrays are read.
    editor.putInt("songNum", songNum);
    editor.commit();

    // songNum must be a valid row of Constant.SONGS; an out-of-range value from the preference or
    // library result throws here.
    resId = Constant.SONGS[songNum][0];
    resImage = Constant.SONGS[songNum][1];

    try {
      if (songImage != null) {
        songImage.setImageResource(resImage);
      }
    } catch (Exception e) {
      Log.d(TAG, "setCurrentSong err: " + e.toString());
    }
    songTitle.setText(Constant.SONG_TITLES[songNum]);
  }

  //Servie running check
  public boolean isServiceRunning() {
    // Matches any running service by the MusicService class name; Integer.MAX_VALUE keeps the list
    // uncapped.
    ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(
        Integer.MAX_VALUE)) {
      if (MusicService.class.getName().equals(service.service.getClassName())) {
        return true;
      }
    }
    return false;
  }

  private void registerBR() {
    // Returns early if already registered, so repeated onResume calls add no second receiver.
    if (mReceiver != null) return;

    IntentFilter filter = new IntentFilter();
    filter.addAction(Constant.BROADCAST_MESSAGE);

    mReceiver = new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action.equals(Constant.BROADCAST_MESSAGE)) {
          // The service's values replace the local ones, so later play taps and timer changes
          // start from the service's state.
          sleepTime = intent.getIntExtra("sleepTime", 0);
          isPlaying = intent.getBooleanExtra("isPlaying", false);
          Log.d(TAG, "onReceive sleepTime " + sleepTime);
          Log.d(TAG, "onReceive isPlaying " + isPlaying);
          updateUI();
        }
      }
    };
    registerReceiver(mReceiver, filter);

    Log.d(TAG, "registerBR");
  }

  private void unregisterBR() {
    if (mReceiver != null) {
      // Cleared after unregistering so a later registerBR can run again.
      unregisterReceiver(mReceiver);
      mReceiver = null;
    }

    Log.d(TAG, "unregisterBR");
  }

  /**
   * Called only from the broadcast receiver; it redraws the play button and timer text from
   * isPlaying and sleepTime.
   */
  private void updateUI() {
    if (isPlaying) {
      btnPlay.setImageResource(R.drawable.pause);
    } else {
      btnPlay.setImageResource(R.drawable.play);
    }

    if (sleepTime > 0) {
      sleepTimeText = sleepTime + " " + minsLabel;
      tvTimer.setText(sleepTimeText);
    } else {
      // With no timer, the broadcast path shows "--", while the timer screen's result clears the
      // text.
      tvTimer.setText("--");
    }
  }

  /**
   * Retrieve the data from shared preferences
   */
  private void loadData() {
    // Defaults to false when the key was never written.
    mIsPremium = pref.getBoolean("premium", false);
    Log.d(TAG, "Loaded data: mIsPremium = " + mIsPremium);
  }

  private void showAppRate() {
    Log.d(TAG, "showAppRate appRateShowCnt = " + appRateShowCnt);
    // The listener is set again before each attempt; it keeps the show count and logs the button
    // pressed.
    AppRate.with(MainActivity.this).setOnClickButtonListener(new OnClickButtonListener() {
      @Override public void onClickButton(byte which) {

        Log.d(TAG, "AppRate onClickButton = " + which);

        //-3 means rate later btn: count up
        //any other btn sets the count to 3
        if (which == DialogInterface.BUTTON_NEUTRAL) {
          appRateShowCnt++;
          Log.d(TAG, "AppRate -3 appRateShowCnt = " + appRateShowCnt);
        } else {
          appRateShowCnt = 3;
          Log.d(TAG, "AppRate -1or-2 appRateShowCnt = " + appRateShowCnt);
        }
        // Saved at once, so the count survives a restart and is read back in onCreate.
        editor.putInt(APPRATE_SHOW_CNT, appRateShowCnt);
        editor.commit();

        //===FireBase Analytics
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, ("btn-" + which));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "rate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AppRate");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
      }
    });
    // Shows only when the limits set in onCreate are met: three days after install, with ten days
    // between reminders.
    AppRate.showRateDialogIfMeetsConditions(this);
  }
}
