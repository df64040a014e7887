// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: there is no ad server, so no ad ever loads.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /** The failure that every load reports, since no ad server answers. */
    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No ad server in this build");
    }

    private Bundle networkExtras;

    /**
     * Ignores adapterClass. The real request keeps one bundle for each adapter.
     */
    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras;
    }

    public static class Builder {
        private final AdRequest request = new AdRequest();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            request.networkExtras = networkExtras;
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
