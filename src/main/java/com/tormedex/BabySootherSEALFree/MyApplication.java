/*
 * Holds the app-wide state shared by the UI, MusicService and AppOpenManager: premium flag, sleep
 * time, promo and trial state, and rating flags. At creation it initialises the ads SDK muted,
 * creates AppOpenManager and reads stored preferences. It then connects to MusicService through
 * MediaBrowserConnection, which queues every library item and restores the last played index. The
 * media methods turn UI requests into transport controls, and most of them resend the sleep time
 * so the service restarts its countdown. Process lifecycle events pause playback on leaving the
 * foreground for users neither premium nor in a trial, and recompute the rating flags on return.
 */
package com.tormedex.BabySootherSEALFree;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.vorlonsoft.android.rate.AppRate;

import java.util.Date;
import java.util.List;

import media.LogHelper;
import media.MediaBrowserHelper;

public class MyApplication extends Application implements LifecycleObserver {
    private MediaBrowserHelper mediaBrowser;
    /**
     * Stored version marker; stopSounds only pauses playback when it is at least 329.
     */
    int appVersion = 0;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Read from preferences at creation; setPremium changes it only in memory.
     */
    private boolean isPremium = false;
    public NativeAd nativeAd;
    private boolean isPromoChecked = false;
    private boolean isPromoUsed = false;
    /**
     * Sleep timer length in minutes, sent to MusicService by setTimer; the service's timer sets it
     * back to 0 when it fires.
     */
    private int sleepTime = 0;
    private static AppOpenManager appOpenManager;
    /**
     * Zero means no trial has started, and statTrial then returns 0.
     */
    long trialStartDate = 0;
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, one week, which still fits in the int arithmetic
     * done before widening to long.
     */
    long trialDuration = 7 * 24 * 60 * 60 * 1000;
    String androidId = null;
    /**
     * Set when a native ad is clicked so that leaving for the ad does not pause playback; cleared
     * on every return to the foreground.
     */
    public boolean keepPlaying = false;

    public boolean mShouldShowRate = false;
    /**
     * Once stored true it is never recomputed; it also gates the ads shown by AppOpenManager.
     */
    public boolean mShouldShowInAppRate = false;
    SharedPreferences ratePreferences;
    int playCount = 0;
    /**
     * shouldInAppReview needs strictly more plays than this, so at least eight.
     */
    int inAppReviewPlayThreshold = 7;
    public FirebaseAnalytics mFirebaseAnalytics;
    int launchTimes = 0;

    private boolean isDateOverThreshold(long targetDate, long threshold) {
        LogHelper.d("MyApplication", "isOverDate targetDate=" + targetDate);
        LogHelper.d("MyApplication", "isOverDate threshold=" + threshold);
        LogHelper.d("MyApplication", "isOverDate Date().getTime()=" + new Date().getTime());

        // Example: eight days after targetDate the elapsed time exceeds a one-week threshold and
        // this returns true; at exactly the threshold it also returns true.
        return (new Date().getTime() - targetDate) >= threshold;
    }

public void loadNativeAd(){

        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID");

        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd loadedAd) {

                        // Destroying the ad being replaced before keeping the new one leaves only
                        // one native ad held at a time.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = loadedAd;
                        // You must call destroy on old ads when you are done with them,
                        // otherwise you will have a memory leak.

                        LogHelper.d("MyApplication", "onNativeAdLoaded!");

                    }
                });

        VideoOptions videoOptions =
                new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdListener adListener =
                new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        LogHelper.d("MyApplication", "Native onAdClicked myApp.keepPlaying = true");
                        // Marks the click so that the background event that follows leaves sound
                        // playing.
                        keepPlaying = true;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        LogHelper.d("MyApplication",  "onAdFailedToLoad errorCode:" + loadAdError.getCode());
                    }

                };

        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
    }

    public void mediaNext() {
        try {
            mediaBrowser.getTransportControls().skipToNext();
        } catch (IllegalStateException e) {
            LogHelper.d("MyApplication", e.toString());
        }

        // Resending the sleep time makes the service restart its countdown from the full length
        // after each skip.
        setTimer();
    }

    public void mediaPause() {
        try {
            mediaBrowser.getTransportControls().pause();
        } catch (IllegalStateException e) {
            LogHelper.d("MyApplication", e.toString());
        }

    }

    public void mediaPlay() {

        try {
            mediaBrowser.getTransportControls().play();
        } catch (IllegalStateException e) {
            LogHelper.d("MyApplication", e.toString());
        }

        setTimer();
    }

    public void mediaPlayFromSongNum(int num) {

        try {
            Bundle bundle = new Bundle();
            bundle.putInt("songNum", num);
            mediaBrowser.getTransportControls().playFromMediaId("mediaId", bundle);
        } catch (IllegalStateException e) {
            LogHelper.d("MyApplication", e.toString());
        }
        setTimer();
    }

    public void mediaPrev() {
        try {
            mediaBrowser.getTransportControls().skipToPrevious();
        } catch (IllegalStateException e) {
            LogHelper.d("MyApplication", e.toString());
        }

        setTimer();
    }

    /**
     * Also called from MusicService's sleep timer thread when the timer fires; transport failures
     * are only logged.
     */
    public void mediaStop() {
        LogHelper.d("MyApplication", "mediaStop!! ");
        try {
            mediaBrowser.getTransportControls().pause();
            mediaBrowser.getTransportControls().stop();
        } catch (IllegalStateException e) {
            LogHelper.d("MyApplication", e.toString());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogHelper.d("MyApplication", "onCreate");
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        // Ads play without sound alongside the app's own audio.
        MobileAds.setAppVolume(0.0f);
        MobileAds.setAppMuted(true);

        // AppOpenManager registers its own activity and process observers in its constructor; the
        // static field keeps it reachable.
        appOpenManager = new AppOpenManager(MyApplication.this);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        ratePreferences = getSharedPreferences("androidrate_pref_file", MODE_PRIVATE);
        // Launch count from the rating library's preference file, used only in the analytics event
        // of setPremium.
        launchTimes=ratePreferences.getInt("androidrate_launch_times", 0);
        preferences = this.getSharedPreferences("pref", 0);

        preferencesEditor = preferences.edit();

        appVersion = preferences.getInt("appVer", 0);
        LogHelper.d("MyApplication", "appVer-1:" + appVersion);
        // First run stores 329 so later runs read the same value back; a stored value below 329
        // keeps stopSounds from pausing.
        if (appVersion == 0) {
            appVersion = 329;
            preferencesEditor.putInt("appVer", appVersion);
            preferencesEditor.apply();
        }
        LogHelper.d("MyApplication", "appVer-2:" + appVersion);

        isPremium = preferences.getBoolean("premium", false);


        // Connecting at creation starts the queue fill in onChildrenLoaded before any screen asks
        // for playback.
        mediaBrowser = new MediaBrowserConnection(this);
        mediaBrowser.onStart();
        isPromoChecked = preferences.getBoolean("PROMO_CHECKED", false);
        isPromoUsed = preferences.getBoolean("PROMO_USED", false);
        androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        LogHelper.d("MyApplication", "androidId:" + androidId);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        LogHelper.d("MyApplication", "onAppBackgrounded");
        stopSounds();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onAppDestroy() {
        LogHelper.d("MyApplication", "onAppDestroy");
        try {
            mediaBrowser.onStop();
        } catch (IllegalStateException e) {
            LogHelper.d("MyApplication", e.toString());
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        LogHelper.d("MyApplication", "onAppForegrounded");
        // Reset so that keeping sound on in the background again needs a new ad click.
        keepPlaying = false;

        AppRate.with(this)
                .setInstallDays((byte) 3)
                .setLaunchTimes((byte) 3)
                .setVersionNameCheck(true)
                .monitor();
        mShouldShowRate = AppRate.with(this).shouldShowRateDialog();
        playCount = preferences.getInt("PREF_KEY_PLAY_CNT", 0);

        mShouldShowInAppRate = preferences.getBoolean("mShouldShowInAppRate", false);

        LogHelper.d("MyApplication", "mShouldShowInAppRate-1:" + mShouldShowInAppRate);

        if (!mShouldShowInAppRate) {  //until set, make same as mShouldShowRate
            mShouldShowInAppRate = AppRate.with(this).shouldShowRateDialog();
            // Persisting true makes the flag stick for later launches, since it is only recomputed
            // while false.
            preferencesEditor.putBoolean("mShouldShowInAppRate", mShouldShowInAppRate);
            preferencesEditor.apply();
        }

        LogHelper.d("MyApplication", "onAppForegrounded mShouldShowRate=" + mShouldShowRate);


        // The native ad is only loaded for non-premium users who have passed the play threshold.
        if (shouldInAppReview() && !isPremium) {
            loadNativeAd();
        }

    }

    public void setPremium(boolean premium){
        isPremium = premium;

        if(premium) {
            Bundle params = new Bundle();

            // Example: with launchTimes 5 the item id becomes "l-5".
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "l-" + launchTimes);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "launchTimes");
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "PRO-launchTimes");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
    }

    public void setSleepTimer(int sleepTimer) {
        sleepTime = sleepTimer;
        // Unlike setSleepTime, which only stores the value, this also sends it to the service.
        setTimer();
    }

    public void setTimer() {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("sleepTime", sleepTime);
            // A value of 0 makes the service cancel any pending timer and store 0 back here.
            mediaBrowser.getTransportControls().sendCustomAction("timer", bundle);
        } catch (IllegalStateException e) {
            LogHelper.d("MyApplication", e.toString());
        }
    }

    public boolean shouldInAppReview() {
        boolean result = false;
        LogHelper.d("MyApplication", "myApp.mShouldShowInAppRate:" + mShouldShowInAppRate + "|mShouldShowInAppRate playCnt:" + playCount + "|inAppReviewWhenPlayNum:" + inAppReviewPlayThreshold);
        // Example: with the flag set and playCount 8 this returns true; at 7 it returns false.
        if (mShouldShowInAppRate && playCount > inAppReviewPlayThreshold) {
            result = true;
        }
        return result;
    }

    /**
     * Codes: 3 when a promo was used, 0 with no trial start, 2 once a week or more has passed
     * since the start, and 1 while the trial runs.
     */
    public int statTrial() {

        LogHelper.d("MyApplication", "statTrial mIsPromoUsed=" + isPromoUsed);

        if (isPromoUsed) {
            return 3;
        }
        if (trialStartDate == 0) {
            return 0; //前 スタートの値はセットされていない
        }

        if (isDateOverThreshold(trialStartDate, trialDuration)) {
            return 2; //終わった
        } else {
            return 1; //続いている
        }
    }

    public void stopSounds() {

        LogHelper.d("MyApplication", "stopSounds pause!!");
        if (appVersion < 329) {
            return;  //３．２９未満のバージョンユーザーはストップさせない。 何もしない。

        } else {
            LogHelper.d("MyApplication", "appVer >= 329 NEW INSTALLED USER");
            // Pauses only for a non-premium user outside a running trial who did not leave through
            // a native ad click.
            if (!isPremium && (statTrial() != 1) && !keepPlaying) {
                //　課金していない　かつ　フリートライアル中ではない　かつ広告をクリックして他にアプリに切り替わったのではない
                try {
                    mediaBrowser.getTransportControls().pause();
                } catch (IllegalStateException e) {
                    LogHelper.d("MyApplication", e.toString());
                }
                LogHelper.d("MyApplication", "stopSounds mIsPremium=false so stop playing");

            } else {
                LogHelper.d("MyApplication", "stopSounds mIsPremium||statTrial =true|| keepPlaying so keep playing");
            }

        }
    }

    public boolean getIsPremium() {
        return isPremium;
    }

    public MediaBrowserHelper getMediaBrowser() {
        return mediaBrowser;
    }


    private class MediaBrowserConnection extends MediaBrowserHelper {

        @Override
        protected void onChildrenLoaded(
                @NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
            super.onChildrenLoaded(parentId, children);

            final MediaControllerCompat mediaController = getMediaController();
            // Queue up all media items fetched from the media source.

            for (final MediaBrowserCompat.MediaItem mediaItem : children) {
                // Each item reaches MusicService's onAddQueueItem, in library order.
                mediaController.addQueueItem(mediaItem.getDescription());
            }

            //restore playing song num
            int n = preferences.getInt("songNum", 0);
            Bundle bundle = new Bundle();
            bundle.putInt("songNum", n);
            // Sent after the items so the index applies to a filled queue; prepare then loads that
            // track's metadata without playing, and onPrepare wraps an out-of-range index to 0.
            mediaController.getTransportControls().sendCustomAction("setQueueIndex", bundle);
            mediaController.getTransportControls().prepare();
            LogHelper.d("MyApplication", "MediaBrowserConnection onChildrenLoaded setQueueIndex:" + n);
        }

        private MediaBrowserConnection(Context context) {
            super(context, MusicService.class);
        }

        @Override
        protected void onConnected(@NonNull MediaControllerCompat mediaController) {
        }
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(int sleepTimer) {
        sleepTime = sleepTimer;
    }
}
