// Stand-in for the ads SDK, which is not served here: it shows no ads and lets the screens run.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    public static void initialize(Context context, String appId) {}

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd() {
            public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {}
            public void loadAd(String adUnitId, AdRequest request) {}
        };
    }
}
