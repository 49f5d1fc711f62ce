/*
 * Robolectric tests of the result screen (clint) and the more-apps screen (decker) it can open.
 * They check texts and links read from settings, and where the first button leads. That depends on
 * whether a store app resolves the link, on the "export" field of the stored config and on
 * counters in the "upgrades" preferences. They also check when the rating area and the second
 * button are shown. Config changes are made by rewriting the stored "kirit" JSON directly, so no
 * server publish is involved.
 */
package com.hd.holewallapaper.bestimages.wallpapers;

import static com.hd.holewallapaper.bestimages.wallpapers.WallpaperActivityTest.launch;
import static com.hd.holewallapaper.bestimages.wallpapers.WallpaperActivityTest.setting;
import static com.hd.holewallapaper.bestimages.wallpapers.RemoteConfigAndAdsTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultAndMoreAppsTest {

    /**
     * Appended to store and web links and to the share text, so each test expects links ending in
     * this package name.
     */
    static final String PACKAGE = "com.hd.holewallapaper.bestimages.wallpapers";

    static clint openResult() {
        // Opens the result screen with a plain explicit intent and no extras, unlike
        // RemoteConfigAndAdsTest.openResult, which goes through the set-wallpaper click.
        return Robolectric.buildActivity(clint.class, new Intent(RuntimeEnvironment.getApplication(), clint.class)).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the intent started by the first button, or null if none was started.
     */
    static Intent clickFirst(clint result) {
        result.findViewById(R.id.fidaa).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void setExport(String export) {
        // Rewrites only export in the stored JSON and leaves the other fields as they were.
        RemoteConfig config = new Gson().fromJson(setting("kirit"), RemoteConfig.class);
        config.export = export;
        prefs().edit().putString("kirit", new Gson().toJson(config)).apply();
    }

    @Test
    public void resultScreenShowsTextsAndRateLinkFallsBackToTheWeb() {
        // The screen is reached through the set-wallpaper path and shows texts from five settings,
        // with the directory area visible.
        clint result = RemoteConfigAndAdsTest.openResult(launch());

        assertEquals(setting("tribe"), text(result, R.id.darpad));
        assertEquals(setting("venu"), text(result, R.id.opposed));
        assertEquals(setting("auditory"), text(result, R.id.slow));
        assertEquals(View.VISIBLE, result.findViewById(R.id.directory).getVisibility());
        assertEquals(setting("prom"), text(result, R.id.fidaa));
        assertEquals(setting("involving"), text(result, R.id.ayog));

        // With no store app registered, the rate link is a web VIEW of setting("cities") plus the
        // package name. Clicking it stores 1 under "returned".
        Intent rate = clickFirst(result);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(setting("cities") + PACKAGE), rate.getData());
        assertEquals(1, prefs().getLong("returned", 0));

        // The turtle button closes the screen.
        result.findViewById(R.id.turtle).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void firstButtonTakesTheStoreTheExternalLinkOrMoreApps() {
        launch();
        // Registers a fake store activity for the store link. The first button then resolves to it
        // and sends the link to that package's component.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = setting("prolonged");
        store.activityInfo.name = "Store";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = setting("prolonged");
        Intent storeLink = new Intent(Intent.ACTION_VIEW, Uri.parse(setting("twinks") + PACKAGE));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(storeLink, store);
        Intent rate = clickFirst(openResult());
        assertEquals(storeLink.getData(), rate.getData());
        assertEquals(setting("prolonged"), rate.getComponent().getPackageName());

        // Export set to setting("jerk") makes the first button open an external link whose flags
        // include setting("obtained").
        setExport(setting("jerk"));
        Intent external = clickFirst(openResult());
        assertEquals(Uri.parse(setting("ramana") + setting("comprises")), external.getData());
        assertEquals(Integer.parseInt(setting("obtained")), external.getFlags() & Integer.parseInt(setting("obtained")));
        assertEquals(setting("dark"), setting("vsnet"));

        // Export set to setting("blew") with "affirm" at 1 makes the first button open the
        // more-apps screen.
        setExport(setting("blew"));
        prefs().edit().putLong("affirm", 1).apply();
        assertEquals(decker.class.getName(), clickFirst(openResult()).getComponent().getClassName());

        setExport(setting("sujash"));
        prefs().edit().putLong("returned", 0).apply();
        // checkActivities(true) makes Robolectric fail a start that no activity resolves. With the
        // store removed, the click must finish the screen and leave "returned" at 0.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeResolveInfosForIntent(storeLink, setting("prolonged"));
        clint unreachable = openResult();
        clickFirst(unreachable);
        assertTrue(unreachable.isFinishing());
        assertEquals(0, prefs().getLong("returned", 0));
    }

    @Test
    public void ratingBarAndSecondButtonFollowTheirRules() {
        launch();
        // With these counters the second button is hidden and the first button is centred in its
        // parent. The screen also stores 1 under "alagarasan".
        prefs().edit().putLong("affirm", 1).putLong("composer", 1).putLong("mint", 10).putLong("gmbh", 6).apply();
        clint crowded = openResult();
        assertEquals(View.GONE, crowded.findViewById(R.id.ayog).getVisibility());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) crowded.findViewById(R.id.fidaa).getLayoutParams())
                .getRule(RelativeLayout.CENTER_IN_PARENT));
        assertEquals(1, prefs().getLong("alagarasan", 0));

        // Resetting "mint" and "affirm" and setting irya to setting("favourite") still leaves the
        // second button hidden while "alagarasan" is 1.
        prefs().edit().putLong("mint", 0).putLong("affirm", 3).apply();
        RemoteConfig config = new Gson().fromJson(setting("kirit"), RemoteConfig.class);
        config.irya = setting("favourite");
        prefs().edit().putString("kirit", new Gson().toJson(config)).apply();
        assertEquals(View.GONE, openResult().findViewById(R.id.ayog).getVisibility());

        // With "alagarasan" at 5, the directory area is hidden, the text becomes setting("nights")
        // and the second button shows. Clicking it closes the screen.
        prefs().edit().putLong("alagarasan", 5).apply();
        clint shown = openResult();
        assertEquals(View.GONE, shown.findViewById(R.id.directory).getVisibility());
        assertEquals(setting("nights"), text(shown, R.id.slow));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ayog).getVisibility());
        shown.findViewById(R.id.ayog).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void moreAppsListsEightAppsAndOpensOrSharesTheirLinks() {
        launch();
        // With "returned" at 1, the first click's intent is used to build the more-apps screen.
        prefs().edit().putLong("returned", 1).apply();
        Intent opened = clickFirst(openResult());
        decker more = Robolectric.buildActivity(decker.class, opened).setup().get();

        assertEquals(setting("thanks"), text(more, R.id.cummings));
        // Entry i uses names[i], prices[i] and icons[i], with nameKeys[i] and appKeys[i] as the
        // settings for its expected name and linked app. The five arrays must stay in the same
        // order.
        int[] names = {R.id.salts, R.id.deviations, R.id.impressive, R.id.fomit, R.id.headline, R.id.expense, R.id.lasted, R.id.hired};
        int[] prices = {R.id.florida, R.id.gravity, R.id.doses, R.id.changed, R.id.trigun, R.id.shyam, R.id.voyager, R.id.necklace};
        int[] icons = {R.id.advice, R.id.tous, R.id.riviera, R.id.fats, R.id.santiago, R.id.forests, R.id.collisions, R.id.rooms};
        String[] nameKeys = {"williams", "during", "shame", "arbitrary", "issues", "raghunandan", "lawful", "roasted"};
        String[] appKeys = {"sits", "prepared", "earns", "effect", "tales", "revised", "footer", "user"};
        // Each of the eight entries shows its name and the setting("dollar") price. Its icon opens
        // setting("cities") plus that app's setting.
        for (int entry = 0; entry < 8; entry++) {
            assertEquals(setting(nameKeys[entry]), text(more, names[entry]));
            assertEquals(setting("dollar"), text(more, prices[entry]));
            more.findViewById(icons[entry]).performClick();
            Intent app = shadowOf(more).getNextStartedActivity();
            assertEquals(Uri.parse(setting("cities") + setting(appKeys[entry])), app.getData());
        }

        assertNotNull(shadowOf(more).getOptionsMenu().findItem(R.id.action_share));
        // The share item sends ACTION_SEND with the app's own link as text and
        // setting("certified") as type.
        shadowOf(more).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(setting("cities") + PACKAGE, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(setting("certified"), share.getType());

        // The dementia button closes the screen.
        more.findViewById(R.id.dementia).performClick();
        assertTrue(more.isFinishing());
    }
}
