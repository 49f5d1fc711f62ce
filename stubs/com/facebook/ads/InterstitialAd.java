package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for a Facebook Audience Network interstitial: a load succeeds at once and tells the
 * listener, a show is logged under the tag "Facebook".
 */
public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        loaded = true;
        adListener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("Facebook", "showed " + placementId);
    }

    public void destroy() {
        loaded = false;
    }
}
