// Stand-in for the ads SDK, which is not served here: it shows no ads and lets the screens run.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads nothing; the request is only logged under the tag "Ads". */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "interstitial load " + adUnitId);
    }

    public void setAdListener(AdListener listener) {}
}
