/*
 * Loads and shows full-screen interstitial ads from AdMob, Facebook Audience Network or Unity Ads,
 * with the network picked per call from keys kept in the "upgrades" SharedPreferences. Callers run
 * loadSettings and setNetwork first. They then either call loadAndShow, which shows the ad as soon
 * as it arrives, or call load and later isLoaded and showLoaded, which show it at once or after
 * the mama holding screen returns through onActivityResult into showAd. Impressions and clicks are
 * counted per local day in the same preferences, under the placement name and again under a total
 * placement read from "behavior". isDue turns a per-placement call counter into a yes or no for
 * showing.
 */
package com.hd.holewallapaper.bestimages.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Static ad helper shared by every activity. All state lives in static fields, so each slot holds
 * one ad at a time and later calls overwrite earlier ones. The network is picked by comparing the
 * lowercased name from setNetwork with keys read in loadSettings.
 */
public class AdManager {
    /**
     * AdMob ad from loadAndShow; showAd uses it only while preloaded is true, and release nulls
     * it.
     */
    private static InterstitialAd preloadedAdmobAd;
    private static String network;
    private static String empty;
    public static String shownPlacement;
    public static String preloadedUnityGameId = "";
    private static String facebookKey;
    /**
     * Activity that last called showLoaded; the holding screen's result comes back to it.
     */
    private static Activity requestActivity;
    private static String unusedTag;
    public static String unityGameId = "";
    /**
     * Set to false by showLoaded and to true by showPreloaded, and read by showAd to choose
     * between the load slot and the loadAndShow slot.
     */
    private static boolean preloaded;
    public static String loadedPlacement;
    private static com.facebook.ads.InterstitialAd preloadedFacebookAd;
    /**
     * Set only by showLoaded; isLoaded and showAd use it for toasts.
     */
    private static Context appContext;
    public static String preloadedUnityPlacement = "";
    public static String lastPlacement;
    /**
     * Counts load and loadAndShow calls; isLoaded treats 0 as nothing loaded yet.
     */
    private static int requestCount;
    private static com.facebook.ads.InterstitialAd facebookAd;
    public static String preloadedPlacement;
    private static String requestCodeDefault;
    public static InterstitialAd admobAd;
    public static String unityPlacement = "";
    private static String errorSuffix;
    private static String dateSeparator;
    private static String admobKey;
    /**
     * Activity of the latest load or loadAndShow call; ad callbacks and showAd read it when they
     * run, not when the ad was requested.
     */
    private static Activity adActivity;
    private static AdRequest adRequest;
    /**
     * Reassigned by almost every method, so callbacks read whichever preferences object was stored
     * last, which is always the "upgrades" file.
     */
    private static SharedPreferences prefs;
    private static Context adContext;
    private static String unityKey;
    /**
     * Request code for the holding screen; onActivityResult only reacts to this value.
     */
    private static int requestCode;

    /**
     * Must run before loadAndShow, load, isLoaded or showAd. With a null network those methods throw
     * inside their try blocks and only reach the catch. Stored keys must be lowercase to match.
     */
    public static void setNetwork(String str) {
        network = str.toLowerCase();
    }

    /**
     * Reads the network keys and request code once per process; a non-null facebookKey marks the
     * work as done, and a missing "expensive" entry still sets it to the empty string.
     */
    public static void loadSettings(Activity activity) {
        if (facebookKey == null) {
            prefs = activity.getSharedPreferences("upgrades", 0);
            requestCount = 0;
            empty = "";
            errorSuffix = prefs.getString("writes", empty);
            requestCodeDefault = prefs.getString("sourcing", empty);
            facebookKey = prefs.getString("expensive", empty);
            admobKey = prefs.getString("nuclear", empty);
            unityKey = prefs.getString("jihad", empty);
            // If the stored value, or the "sourcing" default, is not an integer, parseInt throws
            // after facebookKey is set, so later calls skip this block and requestCode stays 0.
            requestCode = Integer.parseInt(prefs.getString("idaho", requestCodeDefault));
            dateSeparator = "-";
        }
    }

    /**
     * Today's impression count for placement str, as written by showLoaded and showPreloaded.
     * java.sql.Date prints yyyy-mm-dd in local time, and stripping the dashes makes one key per
     * local day. loadSettings must run first, because replace throws on a null separator.
     */
    public static long impressionsToday(Activity activity, String str) {
        // For placement "home" the key is "celestial", then the eight date digits, then "home", so
        // a new counter starts at local midnight and old days stay stored.
        String key = "celestial" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + str;
        prefs = activity.getSharedPreferences("upgrades", 0);
        return Long.valueOf(prefs.getLong(key, 0L));
    }

    /**
     * Clicks today for placement str, read from the same kind of per-day key with the "adwaita"
     * prefix that the click and Unity finish callbacks increment.
     */
    public static long clicksToday(Activity activity, String str) {
        String key = "adwaita" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + str;
        prefs = activity.getSharedPreferences("upgrades", 0);
        return Long.valueOf(prefs.getLong(key, 0L));
    }

    /**
     * Increments the "spirit" counter for placement str on every call, whatever the result, then
     * says yes when the new count is past l, lands on every l2-th call after that, and the stored
     * "gabon" value for str is below l3. For example, with l = 2 and l2 = 3, calls 1 and 2 give
     * false, call 3 gives 3 - 2 - 1 = 0 and true, calls 4 and 5 give remainders 1 and 2, and call
     * 6 gives true again.
     */
    public static Boolean isDue(Activity activity, String str, Long l, Long l2, Long l3) {
        prefs = activity.getSharedPreferences("upgrades", 0);
        SharedPreferences.Editor edit = prefs.edit();
        String key = "spirit" + str;
        Long valueOf = Long.valueOf(prefs.getLong(key, 0L)) + 1L;
        edit.putLong(key, valueOf);
        edit.apply();
        prefs = activity.getSharedPreferences("upgrades", 0);
        Long valueOf2 = prefs.getLong("gabon" + str, 0L);
        Long valueOf3 = valueOf - l - 1L;
        // The short-circuit means l2 is only used once the count is past l; a zero l2 then throws
        // ArithmeticException, and a null Long argument throws on unboxing.
        return valueOf > l && valueOf3.longValue() % l2.longValue() == 0L && valueOf2 < l3;
    }

    /**
     * Preloaded path: loads an ad and shows it as soon as it arrives. AdMob goes through
     * showPreloaded, which counts an impression and may show the holding screen. Facebook and Unity
     * show straight from their callbacks, or at once when Unity's placement is already ready, and
     * skip both.
     */
    public static void loadAndShow(String str, Activity activity, Long delay, String placement) {
        // prefs is set before the try so the catch block can read the "manga" flag even when the
        // try fails at once.
        prefs = activity.getSharedPreferences("upgrades", 0);
        try {
            adActivity = activity;
            adContext = activity;
            preloadedPlacement = placement;
            lastPlacement = placement;
            unusedTag = unusedTag;
            // Counted before the network check, so a call whose network matches no key still
            // counts as a request for isLoaded.
            requestCount++;
            // Only the first matching branch runs, so if two stored keys are equal the earlier
            // network wins.
            if (network.equals(admobKey)) {
                preloadedAdmobAd = new InterstitialAd(activity);
                preloadedAdmobAd.setAdUnitId(str);
                adRequest = new AdRequest.Builder().build();
                preloadedAdmobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (preloadedAdmobAd != null) {
                            // adActivity is read when the load finishes, so a later loadAndShow or
                            // load call moves the show to that newer activity.
                            showPreloaded(adActivity, delay, placement);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // The numeric AdMob error code is printed with errorSuffix appended.
                        System.out.println(i + errorSuffix);
                        // The "manga" flag gates every toast in this class and is also passed to
                        // Unity as its test-mode switch.
                        if (prefs.getBoolean("manga", false)) {
                            // Duration 1 is Toast.LENGTH_LONG.
                            Toast.makeText(adContext, i + errorSuffix, 1).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    // Counts a click under this placement and under the "behavior" total.
                    // preloadedPlacement is read at callback time, so a later loadAndShow call
                    // changes which placement gets the credit. If the two keys are equal, both
                    // puts start from the same stored value and the count rises by one.
                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String placementKey = "adwaita" + today.replace(dateSeparator, empty) + preloadedPlacement;
                        editor.putLong(placementKey, 1L + prefs.getLong(placementKey, 0L));
                        String totalKey = "adwaita" + today.replace(dateSeparator, empty) + prefs.getString("behavior", empty);
                        editor.putLong(totalKey, 1L + prefs.getLong(totalKey, 0L));
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("upgrades", 0);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                // Loading is asynchronous; the return keeps the Facebook and Unity branches from
                // also running.
                preloadedAdmobAd.loadAd(adRequest);
                return;
            }
            if (network.equals(facebookKey)) {
                preloadedFacebookAd = new com.facebook.ads.InterstitialAd(activity, str);
                preloadedFacebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("manga", false)) {
                            Toast.makeText(adContext, adError.getErrorMessage(), 1).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (preloadedFacebookAd != null) {
                            // Shown straight from the load callback, with no impression count and
                            // no "vsnet" write.
                            preloadedFacebookAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String placementKey = "adwaita" + today.replace(dateSeparator, empty) + preloadedPlacement;
                        editor.putLong(placementKey, 1L + prefs.getLong(placementKey, 0L));
                        String totalKey = "adwaita" + today.replace(dateSeparator, empty) + prefs.getString("behavior", empty);
                        editor.putLong(totalKey, 1L + prefs.getLong(totalKey, 0L));
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("upgrades", 0);
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                preloadedFacebookAd.loadAd();
                return;
            }
            if (network.equals(unityKey)) {
                // Unity ids come as "gameId#placementId"
                String[] split = str.split("#");
                // Both ids are cleared first, so an id without exactly one "#" leaves them empty
                // rather than holding the previous call's values.
                preloadedUnityGameId = "";
                preloadedUnityPlacement = "";
                if (split.length == 2) {
                    preloadedUnityGameId = split[0];
                    preloadedUnityPlacement = split[1];
                    // When the placement is already ready, it shows at once.
                    if (!UnityAds.isReady(preloadedUnityPlacement)) {
                        // The fourth argument is Unity's test-mode flag; the listener is passed on
                        // each initialize call, and only the one given here is used for these
                        // callbacks.
                        UnityAds.initialize(adActivity, preloadedUnityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String str) {
                                // Ready events come for every placement of the game; only the one
                                // parsed from str is shown.
                                if (str.equals(preloadedUnityPlacement)) {
                                    UnityAds.show(adActivity, preloadedUnityPlacement);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String str) {
                                System.out.println(str);
                                if (prefs.getBoolean("manga", false)) {
                                    Toast.makeText(adContext, str, 1).show();
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String str) {
                            }

                            @Override
                            public void onUnityAdsFinish(String str, UnityAds.FinishState finishState) {
                                // A completed Unity ad is counted in the "adwaita" click counters,
                                // under preloadedPlacement and under the "behavior" total.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String placementKey = "adwaita" + today.replace(dateSeparator, empty) + preloadedPlacement;
                                    editor.putLong(placementKey, 1L + prefs.getLong(placementKey, 0L));
                                    String totalKey = "adwaita" + today.replace(dateSeparator, empty) + prefs.getString("behavior", empty);
                                    editor.putLong(totalKey, 1L + prefs.getLong(totalKey, 0L));
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences("upgrades", 0);
                                    return;
                                }
                                // A skipped ad adds nothing, while an ERROR finish is counted the
                                // same way as a completed one.
                                if (finishState != UnityAds.FinishState.SKIPPED) {
                                    if (finishState == UnityAds.FinishState.ERROR) {
                                        SharedPreferences.Editor editor = prefs.edit();
                                        String today = new Date(System.currentTimeMillis()).toString();
                                        String placementKey = "adwaita" + today.replace(dateSeparator, empty) + preloadedPlacement;
                                        editor.putLong(placementKey, 1L + prefs.getLong(placementKey, 0L));
                                        String totalKey = "adwaita" + today.replace(dateSeparator, empty) + prefs.getString("behavior", empty);
                                        editor.putLong(totalKey, 1L + prefs.getLong(totalKey, 0L));
                                        editor.apply();
                                        prefs = adActivity.getSharedPreferences("upgrades", 0);
                                    }
                                }
                            }
                        }, prefs.getBoolean("manga", false));
                    } else {
                        UnityAds.show(adActivity, preloadedUnityPlacement);
                    }
                } else {
                    // The "valencia" text is toasted when the id does not split into exactly two
                    // parts.
                    if (prefs.getBoolean("manga", false)) {
                        Toast.makeText(adContext, prefs.getString("valencia", empty), 1).show();
                    }
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            if (prefs.getBoolean("manga", false)) {
                Toast.makeText(adContext, e.getMessage(), 1).show();
            }
        }
    }

    /**
     * Load-only path. Nothing is shown from these listeners; the ad waits for isLoaded and
     * showLoaded.
     */
    public static void load(String str, Activity activity, String placement) {
        // Set before the try, as in loadAndShow, so the catch can read the "manga" flag.
        prefs = activity.getSharedPreferences("upgrades", 0);
        try {
            adActivity = activity;
            adContext = activity;
            unusedTag = unusedTag;
            // The click callbacks below read loadedPlacement when they fire, so a later load call
            // moves the credit to the newer placement.
            loadedPlacement = placement;
            lastPlacement = placement;
            requestCount++;
            if (network.equals(admobKey)) {
                admobAd = new InterstitialAd(activity);
                admobAd.setAdUnitId(str);
                // adRequest is a static shared with loadAndShow; each call builds a fresh one and
                // overwrites it.
                adRequest = new AdRequest.Builder().build();
                admobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Errors on this path go to Logcat under the "racer" tag, with errorSuffix
                        // appended.
                        Log.e("racer", i + errorSuffix);
                        if (prefs.getBoolean("manga", false)) {
                            Toast.makeText(adContext, i + errorSuffix, 1).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String placementKey = "adwaita" + today.replace(dateSeparator, empty) + loadedPlacement;
                        editor.putLong(placementKey, 1L + prefs.getLong(placementKey, 0L));
                        String totalKey = "adwaita" + today.replace(dateSeparator, empty) + prefs.getString("behavior", empty);
                        editor.putLong(totalKey, 1L + prefs.getLong(totalKey, 0L));
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("upgrades", 0);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                // The loaded ad stays in admobAd until isLoaded reports it and showLoaded or
                // showAd shows it.
                admobAd.loadAd(adRequest);
                return;
            }
            if (network.equals(facebookKey)) {
                // Each call replaces facebookAd; the earlier ad is not destroyed here.
                facebookAd = new com.facebook.ads.InterstitialAd(activity, str);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("racer", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("manga", false)) {
                            Toast.makeText(adContext, adError.getErrorMessage(), 1).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String placementKey = "adwaita" + today.replace(dateSeparator, empty) + loadedPlacement;
                        editor.putLong(placementKey, 1L + prefs.getLong(placementKey, 0L));
                        String totalKey = "adwaita" + today.replace(dateSeparator, empty) + prefs.getString("behavior", empty);
                        editor.putLong(totalKey, 1L + prefs.getLong(totalKey, 0L));
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("upgrades", 0);
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                // Loading is asynchronous; the return keeps the Unity check and its else branch
                // from running.
                facebookAd.loadAd();
                return;
            }
            if (network.equals(unityKey)) {
                // Unity ids come as "gameId#placementId"
                String[] split = str.split("#");
                // The ids are cleared before the split, so a bad id leaves unityPlacement empty
                // for isLoaded and showAd.
                unityGameId = "";
                unityPlacement = "";
                if (split.length == 2) {
                    unityGameId = split[0];
                    unityPlacement = split[1];
                    // If the placement is already ready nothing more is needed, because isLoaded
                    // asks Unity directly.
                    if (!UnityAds.isReady(unityPlacement)) {
                        // Unlike loadAndShow, the ready callback here shows nothing.
                        UnityAds.initialize(adActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String str) {
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String str) {
                                System.out.println(str);
                                if (prefs.getBoolean("manga", false)) {
                                    Toast.makeText(adContext, str, 1).show();
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String str) {
                            }

                            @Override
                            public void onUnityAdsFinish(String str, UnityAds.FinishState finishState) {
                                // Completed and errored Unity plays are counted as clicks under
                                // loadedPlacement and the "behavior" total; skipped plays add
                                // nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String placementKey = "adwaita" + today.replace(dateSeparator, empty) + loadedPlacement;
                                    editor.putLong(placementKey, 1L + prefs.getLong(placementKey, 0L));
                                    String totalKey = "adwaita" + today.replace(dateSeparator, empty) + prefs.getString("behavior", empty);
                                    editor.putLong(totalKey, 1L + prefs.getLong(totalKey, 0L));
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences("upgrades", 0);
                                    return;
                                }
                                if (finishState != UnityAds.FinishState.SKIPPED) {
                                    if (finishState == UnityAds.FinishState.ERROR) {
                                        SharedPreferences.Editor editor = prefs.edit();
                                        String today = new Date(System.currentTimeMillis()).toString();
                                        String placementKey = "adwaita" + today.replace(dateSeparator, empty) + loadedPlacement;
                                        editor.putLong(placementKey, 1L + prefs.getLong(placementKey, 0L));
                                        String totalKey = "adwaita" + today.replace(dateSeparator, empty) + prefs.getString("behavior", empty);
                                        editor.putLong(totalKey, 1L + prefs.getLong(totalKey, 0L));
                                        editor.apply();
                                        prefs = adActivity.getSharedPreferences("upgrades", 0);
                                    }
                                }
                            }
                        }, prefs.getBoolean("manga", false));
                    }
                }
            } else {
                // This else belongs to the Unity check, so the "valencia" text appears only when
                // the network matches none of the three keys, not for a bad Unity id.
                if (prefs.getBoolean("manga", false)) {
                    Toast.makeText(adContext, adContext.getSharedPreferences("upgrades", 0).getString("valencia", empty), 1).show();
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            Log.e("racer", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("manga", false)) {
                Toast.makeText(adContext, e.getMessage(), 1).show();
            }
        }
    }

    /**
     * Reports whether the ad that load fetched is ready for this activity.
     */
    public static boolean isLoaded(Activity activity) {
        if (adActivity == null) {
            return false;
        }
        if (activity == null) {
            return false;
        }
        prefs = activity.getSharedPreferences("upgrades", 0);
        // Local class names must match, so an ad loaded from one screen is not reported ready to a
        // different screen.
        if (!adActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            return false;
        }
        try {
            // requestCount grows with every loadAndShow and load call and is never reset, so any
            // earlier load call passes this check.
            if (requestCount == 0) {
                return false;
            }
            // Each network is asked in its own way: AdMob isLoaded, Facebook isAdLoaded, Unity
            // isReady on the placement that load parsed.
            if (network.equals(admobKey)) {
                if (admobAd == null) {
                    return false;
                }
                return admobAd.isLoaded();
            }
            if (network.equals(facebookKey)) {
                if (facebookAd == null) {
                    return false;
                }
                return facebookAd.isAdLoaded();
            }
            if (!network.equals(unityKey)) {
                if (prefs.getBoolean("manga", false)) {
                    // appContext is only set by showLoaded, so this toast uses whatever context
                    // the latest showLoaded call stored.
                    Toast.makeText(appContext, prefs.getString("valencia", empty), 1).show();
                }
                return false;
            }
            return UnityAds.isReady(unityPlacement);
        } catch (Exception e) {
            Log.e("racer", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("manga", false)) {
                Toast.makeText(appContext, e.getMessage(), 1).show();
                return false;
            }
            return false;
        }
    }

    /**
     * Shows the ad that load fetched. When j is 0 it shows at once; otherwise it starts the holding
     * screen for j milliseconds. The caller's onActivityResult must forward to onActivityResult.
     * If no load call has run, adActivity is null and the check below throws into the catch.
     */
    public static void showLoaded(Activity activity, long j, String str) {
        // Set before the try so the catch can read the "manga" flag.
        prefs = activity.getSharedPreferences("upgrades", 0);
        // Set before anything can fail, so a later showAd, including one from onActivityResult,
        // uses the load slot.
        preloaded = false;
        try {
            requestActivity = activity;
            appContext = activity.getApplicationContext();
            // A different calling screen gets the "commodity" toast and returns before any
            // impression is counted.
            if (!adActivity.getLocalClassName().equals(requestActivity.getLocalClassName())) {
                if (prefs.getBoolean("manga", false)) {
                    Toast.makeText(appContext, prefs.getString("commodity", empty), 1).show();
                    return;
                }
                return;
            }
            shownPlacement = str;
            SharedPreferences.Editor editor = prefs.edit();
            String today = new Date(System.currentTimeMillis()).toString();
            // The impression is counted before the ad shows, so it counts even when the holding
            // screen is left with Back and no ad appears. With str "grid" and "behavior" set to
            // "all", both the "grid" and the "all" counters for today rise by one.
            String placementKey = "celestial" + today.replace(dateSeparator, empty) + str;
            editor.putLong(placementKey, 1L + prefs.getLong(placementKey, 0L));
            String totalKey = "celestial" + today.replace(dateSeparator, empty) + prefs.getString("behavior", empty);
            editor.putLong(totalKey, 1L + prefs.getLong(totalKey, 0L));
            editor.apply();
            prefs = activity.getSharedPreferences("upgrades", 0);
            if (j == 0) {
                showAd();
                return;
            }
            // The holding screen gets the delay under "bookstore" and its text, read from
            // "numbering", under "numbering".
            Intent intent = new Intent(appContext, mama.class);
            intent.putExtra("bookstore", j);
            intent.putExtra("numbering", prefs.getString("numbering", empty));
            // requestCode comes from loadSettings and is 0 if loadSettings never finished.
            requestActivity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Log.e("racer", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("manga", false)) {
                Toast.makeText(appContext, e.getMessage(), 1).show();
            }
        }
    }

    /**
     * Called from loadAndShow's AdMob load. Setting preloaded makes showAd pick the preloaded slot.
     * The holding screen starts from adActivity, not from the activity argument.
     */
    public static void showPreloaded(Activity activity, long j, String str) {
        prefs = activity.getSharedPreferences("upgrades", 0);
        // Set before the try so showAd, now or after the holding screen, picks the loadAndShow
        // slot.
        preloaded = true;
        try {
            shownPlacement = str;
            SharedPreferences.Editor editor = prefs.edit();
            String today = new Date(System.currentTimeMillis()).toString();
            // Counted the same way as in showLoaded, with str as the placement and the "behavior"
            // value as the total.
            String placementKey = "celestial" + today.replace(dateSeparator, empty) + str;
            editor.putLong(placementKey, 1L + prefs.getLong(placementKey, 0L));
            String totalKey = "celestial" + today.replace(dateSeparator, empty) + prefs.getString("behavior", empty);
            editor.putLong(totalKey, 1L + prefs.getLong(totalKey, 0L));
            editor.apply();
            prefs = activity.getSharedPreferences("upgrades", 0);
            if (j == 0) {
                showAd();
                return;
            }
            // Copies "movers" into "vsnet" before the holding screen starts; mama's onCreate
            // writes the same value again.
            prefs.edit().putString("vsnet", prefs.getString("movers", empty)).apply();
            // Uses adContext and adActivity from the latest load or loadAndShow, not the activity
            // argument.
            Intent intent = new Intent(adContext, mama.class);
            intent.putExtra("bookstore", j);
            intent.putExtra("numbering", prefs.getString("numbering", empty));
            adActivity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // Unlike showLoaded, failures here are not logged and only appear as a toast.
            if (prefs.getBoolean("manga", false)) {
                Toast.makeText(adContext, e.getMessage(), 1).show();
            }
        }
    }

    /**
     * Drops or destroys the ads of the current network. AdMob slots are nulled so showAd skips
     * them, Facebook ads are destroyed, and Unity has nothing to release.
     */
    public static void release(Activity activity) {
        try {
            if (network != null) {
                if (network.equals(admobKey)) {
                    if (admobAd != null) {
                        admobAd = null;
                    }
                    if (preloadedAdmobAd != null) {
                        preloadedAdmobAd = null;
                    }
                } else if (network.equals(facebookKey)) {
                    if (facebookAd != null) {
                        facebookAd.destroy();
                    }
                    if (preloadedFacebookAd != null) {
                        preloadedFacebookAd.destroy();
                    }
                } else if (!network.equals(unityKey) && prefs.getBoolean("manga", false)) {
                    Toast.makeText(activity, prefs.getString("valencia", empty), 1).show();
                }
            }
        } catch (Exception e) {
            Log.e("racer", e.getMessage());
            if (prefs.getBoolean("manga", false)) {
                Toast.makeText(activity, e.getMessage(), 1).show();
            }
        }
    }

    /**
     * Host activities must forward their results here. Result code -1 is RESULT_OK, which mama
     * sets when its timer ends, so any result with this request code and OK shows an ad.
     */
    static void onActivityResult(int code, int resultCode, Intent data) {
        if (code == requestCode && resultCode == -1) {
            showAd();
        }
    }

    /**
     * Shows whichever slot the last showLoaded or showPreloaded call picked through preloaded, and
     * writes "hama" to "vsnet" just before each show. The Unity branch does not check its
     * placement id, which may be empty.
     */
    static void showAd() {
        try {
            // Read once before the network check; a null slot is skipped without writing "vsnet".
            String nextValue = prefs.getString("hama", empty);
            if (network.equals(admobKey)) {
                if (preloaded) {
                    if (preloadedAdmobAd != null) {
                        prefs.edit().putString("vsnet", nextValue).apply();
                        preloadedAdmobAd.show();
                    }
                } else if (admobAd != null) {
                    prefs.edit().putString("vsnet", nextValue).apply();
                    admobAd.show();
                }
            } else if (network.equals(facebookKey)) {
                if (preloaded) {
                    if (preloadedFacebookAd != null) {
                        prefs.edit().putString("vsnet", nextValue).apply();
                        preloadedFacebookAd.show();
                    }
                } else if (facebookAd != null) {
                    prefs.edit().putString("vsnet", nextValue).apply();
                    facebookAd.show();
                }
            } else if (network.equals(unityKey)) {
                if (preloaded) {
                    prefs.edit().putString("vsnet", nextValue).apply();
                    // Unity shows on adActivity from the latest load or loadAndShow, whichever
                    // activity that is now.
                    UnityAds.show(adActivity, preloadedUnityPlacement);
                } else {
                    prefs.edit().putString("vsnet", nextValue).apply();
                    UnityAds.show(adActivity, unityPlacement);
                }
            } else {
                // A network that matches none of the keys shows nothing and only toasts "valencia"
                // when "manga" is on.
                if (prefs.getBoolean("manga", false)) {
                    Toast.makeText(appContext, prefs.getString("valencia", empty), 1).show();
                }
            }
        } catch (Exception e) {
            Log.e("racer", e.getMessage());
            if (prefs.getBoolean("manga", false)) {
                Toast.makeText(appContext, e.getMessage(), 1).show();
            }
        }
    }
}
