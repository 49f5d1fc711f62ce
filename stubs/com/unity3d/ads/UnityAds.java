package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Unity Ads: initialize reports the placement that isReady was last asked about as
 * ready once the main thread gets to it, as a load that ends later does, and a show is logged
 * under the tag "Unity".
 */
public final class UnityAds {

    public enum UnityAdsError {
        INITIALIZE_FAILED
    }

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    private static final Set<String> ready = new HashSet<>();
    private static String asked;

    public static boolean isReady(String placementId) {
        asked = placementId;
        return ready.contains(placementId);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        String placementId = asked;
        new Handler(Looper.getMainLooper()).post(() -> {
            ready.add(placementId);
            listener.onUnityAdsReady(placementId);
        });
    }

    public static void show(Activity activity, String placementId) {
        Log.i("Unity", "showed " + placementId);
    }
}
