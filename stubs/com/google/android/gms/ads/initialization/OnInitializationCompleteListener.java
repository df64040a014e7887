// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: there is no ad server, so no ad ever loads.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
