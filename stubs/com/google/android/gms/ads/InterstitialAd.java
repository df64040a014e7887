// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: there is no ad server, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private AdListener adListener;
    private AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** Reports the failure later on the main thread, as a load answers after it is asked. */
    public void loadAd(AdRequest request) {
        this.request = request;
        Log.d("InterstitialAd", "loadAd: not loaded");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.noFill());
            }
        });
    }

    /**
     * Always false here. The real one turns true once an ad loads.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.d("InterstitialAd", "show: nothing loaded");
    }
}
