// Stand-in for the AdMob mediation adapter of Google Mobile Ads, which is not served here: only the
// class that names the network extras of a request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
