package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for an AdMob interstitial: a load succeeds at once and tells the listener, a show is
 * logged under the tag "AdMob".
 */
public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
        adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("AdMob", "showed " + adUnitId);
    }
}
