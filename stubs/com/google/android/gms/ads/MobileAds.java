// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: there is no ad server, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.d("MobileAds", "initialize");
        // Calls back at once here. The real SDK answers once it has initialized.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }

    public static void initialize(Context context, String applicationCode) {
        Log.d("MobileAds", "initialize " + applicationCode);
    }

    public static void setAppVolume(float volume) {
        Log.d("MobileAds", "setAppVolume " + volume);
    }

    public static void setAppMuted(boolean muted) {
        Log.d("MobileAds", "setAppMuted " + muted);
    }
}
