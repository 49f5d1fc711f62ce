/*
 * Screen that reads many strings and counters from the "upgrades" preferences. On creation it
 * decides whether to offer a rating prompt and whether to load or show interstitial ads through
 * AdManager, with limits parsed by PlacementConfig from the RemoteConfig JSON stored under
 * "kirit". The "vsnet" preference works as a marker: it is written on create, destroy and resume
 * and by the first button, and onResume reads it back to decide whether the screen stays or
 * finishes. Three inner listeners handle the two labelled buttons and a close button. The first
 * listener opens a store page, opens a configured URL, or starts decker. Counters are loaded once
 * in onCreate, and where they change they are updated both in memory and in preferences.
 */
package com.hd.holewallapaper.bestimages.wallpapers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class clint extends Activity {

    Button firstButton;
    Button secondButton;
    SharedPreferences prefs;
    /**
     * Counts onResume calls for this instance. The first call, straight after onCreate, is
     * skipped, so only later returns to the screen are examined.
     */
    long resumeCount;
    SharedPreferences.Editor editor;

    long alagarasanCount;
    long returnedCount;
    long gmbhCount;
    long affirmCount;
    long composerCount;
    long jetsCount;
    long mintCount;

    String staaValue;
    String mailValue;
    String writesValue;
    String ramanaValue;
    String zenithValue;
    String citiesValue;
    String hamaValue;
    String twinksValue;
    String behaviorValue;
    String jerkValue;
    String abideValue;
    String darkValue;
    String blewValue;
    String duplicatedValue;
    String librariansValue;
    String divineValue;
    String bonnieValue;
    String favouriteValue;
    String herebyValue;
    String amongValue;
    String moversValue;
    String outbackPackage;
    String bastardValue;
    RemoteConfig configHolder;

    /**
     * Intent flags parsed from "obtained" and added to the URL intent in PrimaryListener.
     */
    int flagsInt;

    String emptyString;

    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        configHolder = new RemoteConfig();


        prefs = getSharedPreferences("upgrades", 0);


        abideValue = prefs.getString("abide", "");
        librariansValue = prefs.getString("librarians", "");
        duplicatedValue = prefs.getString("duplicated", "");
        moversValue = prefs.getString("movers", "");
        hamaValue = prefs.getString("hama", "");
        darkValue = prefs.getString("dark", "");
        behaviorValue = prefs.getString("behavior", "");
        blewValue = prefs.getString("blew", "");
        jerkValue = prefs.getString("jerk", "");
        outbackPackage = prefs.getString("prolonged", "");
        emptyString = "";

        writesValue = prefs.getString("writes", "");
        herebyValue = prefs.getString("hereby", "");
        staaValue = prefs.getString("staa", "");
        mailValue = prefs.getString("mail", "");
        zenithValue = prefs.getString("zenith", "");
        bonnieValue = prefs.getString("bonnie", "");
        amongValue = prefs.getString("among", "");
        twinksValue = prefs.getString("twinks", "");
        citiesValue = prefs.getString("cities", "");
        ramanaValue = prefs.getString("ramana", "");
        bastardValue = prefs.getString("bastard", "");
        divineValue = prefs.getString("divine", "");
        favouriteValue = prefs.getString("favourite", "");
        // Integer.parseInt throws NumberFormatException when the stored value, or the "divine"
        // fallback, is empty or not an integer. One of them must hold an integer string before
        // this screen opens.
        flagsInt = Integer.parseInt(prefs.getString("obtained", divineValue));

        SharedPreferences shp = getSharedPreferences("upgrades", 0);
        // Sets the marker to abide, one of the three values that onResume treats as "stay open".
        shp.edit().putString("vsnet", abideValue).apply();


        String str = prefs.getString("kirit", "");

        Gson gson = new Gson();

        // "kirit" must hold a RemoteConfig JSON object. For an empty string Gson returns null, and
        // the field read below would then fail.
        RemoteConfig duplicated = gson.fromJson(str, RemoteConfig.class);

        // Missing counters read as 0. These in-memory copies decide the prompt branch below and in
        // PrimaryListener.
        affirmCount = prefs.getLong("affirm", 0);
        composerCount = prefs.getLong("composer", 0);
        gmbhCount = prefs.getLong("gmbh", 0);
        mintCount = prefs.getLong("mint", 0);
        jetsCount = prefs.getLong("jets", 0);
        returnedCount = prefs.getLong("returned", 0);
        alagarasanCount = prefs.getLong("alagarasan",0);


        setContentView(R.layout.bounty);

        firstButton = (Button) findViewById(R.id.fidaa);
        // Button labels come from preferences, so a missing key leaves a blank button.
        firstButton.setText(prefs.getString("prom", ""));
        secondButton = (Button) findViewById(R.id.ayog);
        secondButton.setText(prefs.getString("involving", ""));

        firstButton.setOnClickListener(new PrimaryListener(this));
        secondButton.setOnClickListener(new ContinueListener(this));

        Button buttonclose = (Button) findViewById(R.id.turtle);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.directory);
        // Hidden by default. Only the rating prompt branch below makes it visible.
        ratingBar.setVisibility(View.GONE);

        buttonclose.setOnClickListener(new CloseListener(this));




        String lTestString = duplicated.newspapers31;

        // A missing field is treated as an empty config, so PlacementConfig falls back to all-zero
        // limits and empty codes.
        if (lTestString == null)
            lTestString = "";



        AdManager.loadSettings(this);
        PlacementConfig parser = new PlacementConfig(lTestString);
        boolean testNEW = false;

        // Every part must hold. Usage is below both limits, "returned" is still 0, "auction" is
        // on, and AdManager.isDue agrees. With an all-zero config, any non-negative result from
        // impressionsToday or clicksToday blocks this.
        if (!(AdManager.impressionsToday(this, librariansValue) >= parser.threshold)
                && !(AdManager.clicksToday(this, librariansValue) >= parser.clickLimit)
                && !(prefs.getLong("returned", 0) >= 1)
                && (prefs.getBoolean("auction", false))
                && (AdManager.isDue(this, librariansValue, parser.construedValue, parser.toleranceValue, parser.downloadValue)))
            testNEW = true;



        // Rating prompt branch. It runs only when behaviorValue has no impressions today, the
        // first ad pass was not chosen, "returned" is 0 and alagarasan is below 5. For example,
        // alagarasan 4 still shows the prompt, but 5 shows the "nights" text instead.
        if ((AdManager.impressionsToday(this, behaviorValue) == 0) && !testNEW && (returnedCount < 1) && (alagarasanCount < 5)) {
            TextView btnTapToConinue = (TextView) findViewById(R.id.slow);
            btnTapToConinue.setText(prefs.getString("auditory", ""));

            // Same view as secondButton, since both are looked up by R.id.ayog.
            Button inbtwn = (Button) findViewById(R.id.ayog);
            RatingBar ratingBar1 = (RatingBar) findViewById(R.id.directory);
            ratingBar1.setVisibility(View.VISIBLE);

            str = prefs.getString("kirit", "");
            gson = new Gson();
            duplicated = gson.fromJson(str, RemoteConfig.class);

            String lTestStringMoreApps = duplicated.newspapers32;
            if (lTestStringMoreApps == null)
                lTestStringMoreApps = "";

            new PlacementConfig(lTestStringMoreApps);
            boolean moreApps = !(prefs.getBoolean("auction", false)) || (AdManager.impressionsToday(this, behaviorValue) == 0);
            // Hides the second button and centres the first in one of two cases. The first is when
            // affirm plus composer exceeds reptiles and irya equals favouriteValue, which also
            // needs moreApps. The second is when mint plus gmbh exceeds 15 and affirm plus
            // composer exceeds 1. Example: mint 10, gmbh 6, affirm 1, composer 1 gives 16 > 15 and
            // 2 > 1.
            if((moreApps && affirmCount + composerCount > duplicated.reptiles && duplicated.irya.equals(favouriteValue))
                    || (mintCount + gmbhCount > 15 && affirmCount + composerCount > 1)){
                inbtwn.setVisibility(View.GONE);
                Button tapOpen = (Button) findViewById(R.id.fidaa);
                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) tapOpen.getLayoutParams();
                // Passing 0 removes the ALIGN_PARENT_RIGHT rule before CENTER_IN_PARENT is added,
                // so the button is placed only by centring.
                layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                tapOpen.setLayoutParams(layoutParam);
                editor = prefs.edit();
                // Each time the layout is changed, the counter grows in preferences and in memory.
                // After five such openings the prompt branch no longer runs.
                editor.putLong("alagarasan", prefs.getLong("alagarasan", 0) + 1);
                editor.apply();
                prefs = getSharedPreferences("upgrades", 0);
                alagarasanCount += 1;
            }
        }else{
            TextView btnTapToConinue = (TextView) findViewById(R.id.slow);
            btnTapToConinue.setText(prefs.getString("nights", ""));
        }

        TextView versions = (TextView) findViewById(R.id.darpad);

        versions.setText(prefs.getString("tribe", ""));

        TextView information = (TextView) findViewById(R.id.opposed);
        information.setText(prefs.getString("activation", ""));

        // Only the first pass shows an ad. The network is set before loadAndShow, and
        // librariansValue is the placement key that the counts and isDue checks above used.
        if (testNEW) {


            AdManager.setNetwork(parser.network);
            AdManager.loadAndShow(parser.adUnitId, this, parser.delay, librariansValue);



        }

        str = prefs.getString("kirit", "");
        gson = new Gson();
        duplicated = gson.fromJson(str, RemoteConfig.class);

        // Second pass uses newspapers32 and duplicatedValue. Unlike the first pass, it does not
        // consult AdManager.isDue.
        lTestString = duplicated.newspapers32;

        if (lTestString == null)
            lTestString = "";

        parser = new PlacementConfig(lTestString);
        testNEW = false;



        // Example: with threshold 3 and click limit 5, 2 impressions and 4 clicks pass, but 3
        // impressions fail.
        if (!(AdManager.impressionsToday(this, duplicatedValue) >= parser.threshold)
                && !(AdManager.clicksToday(this, duplicatedValue) >= parser.clickLimit)
                && !(prefs.getLong("returned", 0) >= 1)
                && (prefs.getBoolean("auction", false))

                )
            testNEW = true;



        if (testNEW) {

            AdManager.setNetwork(parser.network);
            // Loads without showing. ContinueListener can later show it with showLoaded, and
            // onResume checks isLoaded before loading again.
            AdManager.load(parser.adUnitId, this, duplicatedValue);

        }

    }

    @Override
    protected void onDestroy() {

        SharedPreferences shp = getSharedPreferences("upgrades", 0);
        // Puts the marker back to abide when the screen is destroyed.
        shp.edit().putString("vsnet", abideValue).apply();
        super.onDestroy();


    }

    @Override
    protected void onResume() {
        super.onResume();

        resumeCount += 1;
        long counters = resumeCount;
        boolean testNEW = false;

        if (resumeCount > 1) {

            if (resumeCount > 1) {
                SharedPreferences shp = getSharedPreferences("upgrades", 0);
                // The marker is checked against movers, then hama, then abide. Any other value
                // finishes the screen, for example dark written by PrimaryListener or dependent
                // written by decker, unless those strings equal one of the three.
                if (shp.getString("vsnet", "").equals(moversValue)) {
                    testNEW = true;
                } else if (shp.getString("vsnet", "").equals(hamaValue)) {

                    // For the hamaValue marker, it stays only when AdManager.shownPlacement equals
                    // librariansValue.
                    String TARGETBASE = AdManager.shownPlacement;
                    if (!TARGETBASE.equals(librariansValue)) {
                        String tarent = AdManager.shownPlacement;
                        if (tarent.equals(duplicatedValue))
                            testNEW = false;
                    } else {
                        testNEW = true;
                    }


                } else if (shp.getString("vsnet", "").equals(abideValue)) {
                    testNEW = true;


                } else
                    testNEW = false;
            } else {
                testNEW = false;
            }

            if (testNEW) {

                String str = prefs.getString("kirit", "");

                Gson gson = new Gson();

                RemoteConfig duplicated = gson.fromJson(str, RemoteConfig.class);

                String lTestString = duplicated.newspapers32;

                if (lTestString == null)
                    lTestString = "";

                PlacementConfig parser = new PlacementConfig(lTestString);
                // The same gate as the second pass in onCreate, with newspapers32 limits and
                // duplicatedValue. It does not consult isDue.
                boolean someTest = !(AdManager.impressionsToday(this, duplicatedValue) >= parser.threshold)
                        && !(AdManager.clicksToday(this, duplicatedValue) >= parser.clickLimit)
                        && !(prefs.getLong("returned", 0) >= 1)
                        && (prefs.getBoolean("auction", false));


                if (someTest) {
                    // If AdManager.isLoaded is true, the calls happen only if loadedPlacement differs from
                    // duplicatedValue, and AdManager.release runs first.
                    if (AdManager.isLoaded(this) == true) {
                        String TARGETBASE = AdManager.loadedPlacement;

                        if (!TARGETBASE.equals(duplicatedValue)) {
                            AdManager.release(this);
                            AdManager.setNetwork(parser.network);
                            AdManager.load(parser.adUnitId, this, duplicatedValue);
                        }
                    } else {
                        AdManager.setNetwork(parser.network);
                        AdManager.load(parser.adUnitId, this, duplicatedValue);

                    }
                }

            }
            // Both branches reset the marker to abide, so a later resume with no other write keeps
            // the screen. Only the finish differs. Example: after decker writes dependent and the
            // user comes back, the screen finishes unless dependent matches a stay value.
            if (!(testNEW)) {
                SharedPreferences shp = getSharedPreferences("upgrades", 0);
                shp.edit().putString("vsnet", abideValue).apply();
                finish();
            } else {
                SharedPreferences shp = getSharedPreferences("upgrades", 0);
                shp.edit().putString("vsnet", abideValue).apply();
            }
        }
    }

    class PrimaryListener implements View.OnClickListener {

        final clint activity;
        /**
         * Parsed once when the listener is built in onCreate, so export is fixed for the life of
         * this listener.
         */
        RemoteConfig config = new Gson().fromJson(prefs.getString("kirit", ""), RemoteConfig.class);

        PrimaryListener(clint activity) {

            this.activity = activity;

        }

        @Override
        public void onClick(View v) {

            // Same rating condition as the onCreate prompt, read from the in-memory counters. The
            // store page for this package opens first, and only then is "returned" incremented in
            // preferences and memory. That turns off the later ad gates, which need "returned"
            // below 1. If no activity is found, the screen finishes and the counter is left as it
            // was.
            if (AdManager.impressionsToday(activity, behaviorValue) == 0 && !(activity.returnedCount >= 1) && !(activity.alagarasanCount >= 5)) {
                try {
                    lakshmikanta(activity, activity.getPackageName());

                    activity.editor = activity.prefs.edit();
                    activity.editor.putLong("returned", 1 + activity.prefs.getLong("returned", 0));
                    activity.editor.apply();
                    prefs = getSharedPreferences("upgrades", 0);
                    activity.returnedCount += 1;
                } catch (ActivityNotFoundException e) {

                    activity.finish();

                }
            } else if(((activity.affirmCount + activity.composerCount) % 2 == 0 && config.export.toLowerCase().equals(blewValue))
                || config.export.toLowerCase().equals(jerkValue)) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(ramanaValue + activity.prefs.getString("comprises", "")));
                intent.addFlags(flagsInt);
                try {


                    SharedPreferences shp = getSharedPreferences("upgrades", 0);
                    // apply updates the in-memory preferences at once. onResume therefore sees the
                    // dark marker when the user comes back, even before the disk write finishes.
                    shp.edit().putString("vsnet", darkValue).apply();
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e){
                    activity.finish();
                }
            } else {
                // Starts the more-apps screen. decker then sets the marker to dependent.
                Intent i = new Intent(activity, decker.class);
                activity.startActivity(i);
            }
        }
    }

    /**
     * Handles the second button. It closes the screen whenever any usage gate fails, the inverse
     * of the onCreate check including AdManager.isDue.
     */
    class ContinueListener implements View.OnClickListener {
        final clint activity;

        ContinueListener(clint activity) {
            this.activity = activity;
        }

        public void onClick(View v) {

            String lTestString = prefs.getString("kirit", "");
            Gson gson = new Gson();
            RemoteConfig duplicated = gson.fromJson(lTestString, RemoteConfig.class);

            // Re-parsed on every click, so the latest stored JSON and limits are used.
            String lTestStringMoreApps = duplicated.newspapers32;
            if (lTestStringMoreApps == null)
                lTestStringMoreApps = "";

            PlacementConfig props = new PlacementConfig(lTestStringMoreApps);


            if ((AdManager.impressionsToday(activity, this.activity.duplicatedValue) >= props.threshold)
                    || (AdManager.clicksToday(activity, this.activity.duplicatedValue) >= props.clickLimit)
                    || (this.activity.prefs.getLong("returned", 0) >= 1)
                    || !(this.activity.prefs.getBoolean("auction", false))
                    || !(AdManager.isDue(activity, this.activity.duplicatedValue, props.construedValue, props.toleranceValue, props.downloadValue))) {

                this.activity.finish();
            } else {


                if (AdManager.isLoaded(this.activity) == true) {

                    // When AdManager.isLoaded is true, the screen stays open and showLoaded takes
                    // over.
                    AdManager.showLoaded(this.activity, props.delay, duplicatedValue);
                } else {
                    activity.finish();
                }


            }


        }
    }


    class CloseListener implements View.OnClickListener {
        final clint activity;

        CloseListener(clint activity) {
            this.activity = activity;
        }

        public void onClick(View v) {

            this.activity.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of activities started from here go to AdManager.onActivityResult unchanged.
        AdManager.onActivityResult(requestCode, resultCode, data);

    }

    // Opens the link in the configured store app if it can handle it, otherwise through the fallback URL prefix.
    public void lakshmikanta(Context context, String pack) {
        Uri uri = Uri.parse(this.twinksValue + pack);

        Intent i = new Intent(Intent.ACTION_VIEW, uri);

        final PackageManager packageManager = context.getPackageManager();
        // Lists every activity that can view the twinks-prefixed URI and takes the first one whose
        // package equals outbackPackage. Pinning that component keeps the intent from going to any
        // other handler.
        List<ResolveInfo> list1 = packageManager.queryIntentActivities(i, 0);
        boolean installed = false;
        for (ResolveInfo app : list1) {
            if (app.activityInfo.applicationInfo.packageName.equals(this.outbackPackage)) {
                installed = true;
                final ActivityInfo activity = app.activityInfo;
                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);

                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                i.setComponent(name);
                context.startActivity(i);

                break;
            }
        }

        // No match means the URI is built again with the cities prefix and handed to any viewer.
        // If none exists, ActivityNotFoundException reaches the caller, which PrimaryListener
        // catches.
        if (!installed) {
            Uri uri1 = Uri.parse(this.citiesValue + pack);
            Intent k = new Intent(Intent.ACTION_VIEW, uri1);
            context.startActivity(k);
        }
    }




}
