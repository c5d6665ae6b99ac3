// Stand-in for Google Mobile Ads' InterstitialAd: loads succeed on the main looper; show() reports shown, a paid event, then dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        deliverLoaded(loadCallback, new InterstitialAd());
    }

    public void show(Activity activity) {
        present(null);
    }
}
