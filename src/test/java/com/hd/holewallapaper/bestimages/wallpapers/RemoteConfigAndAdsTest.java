/*
 * Robolectric tests of how the app syncs its stored config with a Firebase Realtime Database node
 * and how that config drives interstitial placements. Helpers publish a changed copy of the local
 * config (the "kirit" JSON in the "upgrades" preferences) under a version number, read the node
 * back, and count ad shows through log entries tagged by network. Most tests launch once before
 * anything else so that the settings the helpers read exist. The node is cleared after every test.
 * Placement strings use the eight comma-separated fields that PlacementConfig parses: three
 * limits, three values, a network and a unit id.
 */
package com.hd.holewallapaper.bestimages.wallpapers;

import static com.hd.holewallapaper.bestimages.wallpapers.WallpaperActivityTest.launch;
import static com.hd.holewallapaper.bestimages.wallpapers.WallpaperActivityTest.select;
import static com.hd.holewallapaper.bestimages.wallpapers.WallpaperActivityTest.setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.sql.Date;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigAndAdsTest {

    /**
     * The node path joins two settings from the "upgrades" preferences, so it names the intended
     * node only once a launch has written them.
     */
    static DatabaseReference server() {
        return FirebaseDatabase.getInstance().getReference(setting("skating") + setting("tides"));
    }

    /**
     * This is the same file that setting() reads. Tests edit counters and flags in it directly to
     * put the app into a given state before the next launch.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("upgrades", 0);
    }

    /** After a first launch, publishes its default config under a new version, changed as the owner wants it. */
    static RemoteConfig publish(String newspapers21, String newspapers22, String newspapers32) {
        // Starting from the stored local JSON keeps every field except the three placement strings
        // at its current value. An empty string passed in leaves that placement blank, which
        // PlacementConfig turns into zero limits and empty codes.
        RemoteConfig config = new Gson().fromJson(setting("kirit"), RemoteConfig.class);
        config.newspapers21 = newspapers21;
        config.newspapers22 = newspapers22;
        config.newspapers32 = newspapers32;
        // Callers that need a further change edit the returned object and publish it again under
        // another number, as the tests below do with 6 and 7.
        publish(5, config);
        return config;
    }

    static void publish(long version, RemoteConfig config) {
        // The node holds a record whose campus is the version and whose switched is the config.
        // This is the same shape that emptyServerGetsTheDefaultConfig reads back.
        docs published = new docs();
        published.campus = version;
        published.switched = config;
        // setValue replaces the whole node, so any earlier version or config stored there is gone.
        server().setValue(published);
    }

    static docs read(DatabaseReference reference) {
        // A one-element array lets the anonymous listener hand its value out. The method returns
        // whatever the listener has stored by the time addListenerForSingleValueEvent returns, and
        // null if the listener has not run.
        docs[] value = new docs[1];
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue(docs.class);
            }

            // On cancellation nothing is stored, so read returns null.
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        return value[0];
    }

    static int shows(String network) {
        // Ad shows are counted as log entries under the network's tag, such as "AdMob", "Facebook"
        // or "Unity". The tests expect each show to log a message like "showed unit-start".
        return ShadowLog.getLogsForTag(network).size();
    }

    static clint openResult(WallpaperActivity activity) {
        // Clicking the set-wallpaper button starts the result screen. Its intent is taken from the
        // activity's started-activity queue and used to build a set-up clint.
        activity.findViewById(R.id.apex).performClick();
        return Robolectric.buildActivity(clint.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @After
    public void clearServer() {
        // Clears the node after each test so that a config published in one test is never seen by
        // the first launch of the next.
        server().setValue(null);
    }

    @Test
    public void emptyServerGetsTheDefaultConfig() {
        // The first launch fills the settings. Wiping the node, the local config and its stored
        // version ("tribhuvan") then puts the next launch in front of an empty server with nothing
        // stored locally.
        launch();
        server().setValue(null);
        prefs().edit().remove("kirit").remove("tribhuvan").apply();

        launch();

        // The uploaded record must carry setting("activity") parsed as the version, and a config
        // equal to the restored local JSON, including its ambulance value.
        docs stored = read(server());
        assertEquals(Long.parseLong(setting("activity")), stored.campus);
        assertEquals(new Gson().toJson(stored.switched), setting("kirit"));
        assertEquals(setting("niyath"), stored.switched.ambulance);
    }

    @Test
    public void otherVersionOnServerIsStoredAndApplied() {
        launch();
        // Publishes blank placements under 5, then changes ambulance and publishes again under 6.
        // The launch must copy that config into "kirit", store 6 under "tribhuvan" and set
        // "manga".
        RemoteConfig published = publish("", "", "");
        published.ambulance = setting("arrivals");
        publish(6, published);

        launch();

        assertEquals(new Gson().toJson(published), setting("kirit"));
        assertEquals(6, prefs().getLong("tribhuvan", 0));
        assertTrue(prefs().getBoolean("manga", false));
    }

    @Test
    public void offlineTheLocalConfigApplies() {
        launch();
        // One start placement: threshold 5, delay 0, click limit 5, construed 0, tolerance 1,
        // download 1000, the network from setting("nuclear") and unit "unit-start".
        publish("5, 0, 5, 0, 1, 1000, " + setting("nuclear") + ", unit-start", "", "");
        String local = setting("kirit");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService("connectivity");
        // With no active network the device looks offline. The launch must then keep the local
        // config rather than the one just published, and show no AdMob ad.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        launch();

        assertEquals(local, setting("kirit"));
        assertEquals(0, shows("AdMob"));
    }

    @Test
    public void interstitialsShowAtStartAndWhenScrollingTheGallery() {
        launch();
        // The start placement needs 5 for its first field, while the gallery placement on the
        // setting("expensive") network needs 1. The two placements are logged under "AdMob" and
        // "Facebook" respectively.
        publish("5, 0, 5, 0, 1, 1000, " + setting("nuclear") + ", unit-start",
                "1, 0, 5, 0, 1, 1000, " + setting("expensive") + ", unit-gallery", "");

        WallpaperActivity activity = launch();
        // The start ad shows on launch and adds one impression for today under the
        // setting("passages") placement key.
        assertEquals("showed unit-start", ShadowLog.getLogsForTag("AdMob").get(0).msg);
        assertEquals(1, AdManager.impressionsToday(activity, setting("passages")));
        // Twelve selections, cycling through the four positions three times, are expected to give
        // exactly one Facebook show. That show is counted once under setting("brushes"), and
        // setting("behavior") reaches 2.
        for (int round = 0; round < 3; round++) {
            for (int position = 0; position < 4; position++) {
                select(activity, position);
            }
        }

        assertEquals("showed unit-gallery", ShadowLog.getLogsForTag("Facebook").get(0).msg);
        assertEquals(1, shows("Facebook"));
        assertEquals(1, AdManager.impressionsToday(activity, setting("brushes")));
        assertEquals(2, AdManager.impressionsToday(activity, setting("behavior")));
    }

    @Test
    public void adsStopAtTheDailyLimitsWhenRatedOrWhenAuctionIsOff() {
        launch();
        // java.sql.Date prints the day as year-month-day with dashes. Stripping them gives the
        // eight-digit day used in the per-day counter keys built below.
        String today = new Date(System.currentTimeMillis()).toString().replace("-", "");
        // Both the first and the third field are 2, so a day counter of 2 already equals the
        // placement's limits.
        String admob = "2, 0, 2, 0, 1, 1000, " + setting("nuclear") + ", unit-start";
        publish(admob, "", "");
        // With the "celestial" day counter at 2 for the start placement, this launch must show no
        // ad.
        prefs().edit().putLong("celestial" + today + setting("passages"), 2).apply();
        launch();
        // The "adwaita" day counter at 2 must hold the ad back as well.
        prefs().edit().remove("celestial" + today + setting("passages"))
                .putLong("adwaita" + today + setting("passages"), 2).apply();
        launch();
        // "returned" set to 1 stands for the state after the rate link has been used, since
        // ResultAndMoreAppsTest shows that click storing 1. This launch must show nothing either.
        prefs().edit().remove("adwaita" + today + setting("passages")).putLong("returned", 1).apply();
        launch();
        // None of the three launches above may have logged an AdMob show.
        assertEquals(0, shows("AdMob"));

        prefs().edit().putLong("returned", 0).apply();
        // With "returned" cleared, only romania set to 0 and published under 7 changes the
        // outcome. The launch must store "auction" as false and still show no ad.
        RemoteConfig noAuction = publish(admob, "", "");
        noAuction.romania = 0;
        publish(7, noAuction);
        launch();
        assertFalse(prefs().getBoolean("auction", true));
        assertEquals(0, shows("AdMob"));
    }

    @Test
    public void holdingScreenReturnsOkAndTheCallerShowsTheAd() {
        launch();
        // The result placement has a delay field of 1000 and unit "game#place" on the
        // setting("jihad") network, which logs under "Unity". Only the part after '#' appears in
        // the log message.
        publish("", "", "5, 1000, 5, 0, 1, 1000, " + setting("jihad") + ", game#place");
        clint result = openResult(launch());

        // Clearing the queue makes the next started-for-result intent the one launched by the
        // second button.
        shadowOf(result).clearNextStartedActivities();
        result.findViewById(R.id.ayog).performClick();
        ShadowActivity.IntentForResult holding = shadowOf(result).getNextStartedActivityForResult();
        assertEquals(mama.class.getName(), holding.intent.getComponent().getClassName());
        // Pressing back on the holding screen and passing its result code to the result screen
        // must not show an ad.
        ActivityController<mama> back = Robolectric.buildActivity(mama.class, holding.intent).setup();
        back.get().onBackPressed();
        shadowOf(result).receiveResult(holding.intent, shadowOf(back.get()).getResultCode(), null);
        assertEquals(0, shows("Unity"));

        // A second holding screen shows the setting("bees") text. After the main looper runs 1000
        // ms it finishes with RESULT_OK.
        mama screen = Robolectric.buildActivity(mama.class, holding.intent).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(setting("bees"), ((TextView) layout.getChildAt(0)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Delivering RESULT_OK to the result screen is what leads to the Unity show of "place".
        shadowOf(result).receiveResult(holding.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());

        assertEquals("showed place", ShadowLog.getLogsForTag("Unity").get(0).msg);
    }

    @Test
    public void unityStartAdShowsWhenReadyAndWhenAlreadyReady() {
        Activity activity = launch();
        // Sets the network directly, without any published config. The first loadAndShow starts
        // loading "game#unity-start". isLoaded and the idle let the load finish, so the second
        // call finds the ad ready. Two shows are expected in all.
        AdManager.setNetwork(setting("jihad"));
        AdManager.loadAndShow("game#unity-start", activity, 0L, setting("passages"));
        AdManager.isLoaded(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AdManager.loadAndShow("game#unity-start", activity, 0L, setting("passages"));

        assertEquals(2, shows("Unity"));
        assertEquals("showed unity-start", ShadowLog.getLogsForTag("Unity").get(1).msg);
    }

    @Test
    public void comingBackKeepsOrClosesTheScreenByTheMarker() {
        launch();
        // Both placements run on AdMob with a first and third field of 1.
        publish("", "1, 0, 1, 0, 1, 1000, " + setting("nuclear") + ", unit-gallery",
                "1, 0, 1, 0, 1, 1000, " + setting("nuclear") + ", unit-result");
        ActivityController<WallpaperActivity> wallpapers = Robolectric.buildActivity(WallpaperActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        // Keeps the ad object loaded for the gallery so the test can check that a resume loads a
        // new one.
        InterstitialAd galleryAd = AdManager.admobAd;
        ActivityController<clint> result = Robolectric.buildActivity(clint.class,
                new Intent(RuntimeEnvironment.getApplication(), clint.class)).setup();
        // Once the result screen has been built, isLoaded reports false for the wallpaper screen.
        assertFalse(AdManager.isLoaded(wallpapers.get()));

        // Pausing and resuming the wallpaper screen keeps it open and loads a new InterstitialAd
        // for the setting("brushes") placement.
        wallpapers.pause().resume();
        assertFalse(wallpapers.get().isFinishing());
        assertEquals(setting("brushes"), AdManager.loadedPlacement);
        assertNotSame(galleryAd, AdManager.admobAd);
        assertTrue(AdManager.isLoaded(wallpapers.get()));

        // Creating the holding screen (mama) between stop and restart leaves the result screen
        // open on resume. Creating the more-apps screen (decker) instead makes it finish.
        result.pause().stop();
        Robolectric.buildActivity(mama.class).create();
        result.restart().start().resume();
        assertFalse(result.get().isFinishing());
        result.pause().stop();
        Robolectric.buildActivity(decker.class).create();
        result.restart().start().resume();
        assertTrue(result.get().isFinishing());
    }

    @Test
    public void committeesParsesEightFieldsOrFallsBackToZero() {
        // The example from PlacementConfig is used here. Spaces anywhere are removed, tolerance 0
        // is raised to 1, "AB" is lowercased, and the '#' stays in the unit id.
        PlacementConfig parsed = new PlacementConfig(" 3, 2, 5, 1, 0, 7, AB , x#y ");
        assertEquals(3, parsed.threshold);
        assertEquals(2, parsed.delay);
        assertEquals(5, parsed.clickLimit);
        assertEquals(1, parsed.construedValue);
        assertEquals(1, parsed.toleranceValue);
        assertEquals(7, parsed.downloadValue);
        assertEquals("ab", parsed.network);
        assertEquals("x#y", parsed.adUnitId);

        // The four fallbacks are an empty string (one field), seven fields, a word in a numeric
        // field, and an empty numeric field. Each yields zero limits and empty strings. Tolerance
        // stays 0 here because it is raised only on the parsed path.
        for (String fallback : new String[]{"", "3, 2, 5, 1, 0, 7, AB", "3, two, 5, 1, 0, 7, AB, x", "3, 2, 5, , 0, 7, AB, x"}) {
            PlacementConfig zero = new PlacementConfig(fallback);
            assertEquals(0, zero.threshold + zero.delay + zero.clickLimit + zero.toleranceValue);
            assertEquals("", zero.network + zero.adUnitId);
        }
    }

    @Test
    public void hudaSpacesTheAdsAndHoldsThemBackAboveTheUserShare() {
        Activity activity = launch();
        // The "gabon" counter for "placement" is stored as 50.
        prefs().edit().putLong("gabonplacement", 50).apply();
        StringBuilder pattern = new StringBuilder();
        // With a last argument of 51, the calls come out as two skips then a due, repeated three
        // times. With 0, 1 and 50 as the last three arguments, the call is not due.
        for (int call = 1; call <= 9; call++) {
            pattern.append(AdManager.isDue(activity, "placement", 2L, 3L, 51L) ? 'Y' : '.');
        }
        assertEquals("..Y..Y..Y", pattern.toString());
        assertFalse(AdManager.isDue(activity, "placement", 0L, 1L, 50L));
    }
}
