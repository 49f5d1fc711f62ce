/*
 * Screen listing seven entries whose titles, shared label and link targets all come from the
 * "upgrades" preferences. Tapping an image opens its target through lakshmikanta. On creation it
 * sets the "vsnet" marker that clint reads on resume, parses newspapers41 from the "kirit" JSON,
 * and loads and shows an interstitial for the saga placement when every usage gate passes. The
 * options menu sends a share text built from the cities prefix and this package name. Results of
 * started activities are forwarded to AdManager.
 */
package com.hd.holewallapaper.bestimages.wallpapers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class decker extends Activity {
    SharedPreferences prefs;

    String dependentValue;
    String sagaValue;
    String twinksValue;
    String citiesValue;
    String certifiedValue;
    String learnsValue;
    String ramanaValue;

    String bastardValue;
    String outbackPackage;

    String emptyString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.sword);


        Button btnCo = (Button)findViewById(R.id.dementia);

        btnCo.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Assigned after the close listener is registered, which does not use prefs. The image
        // listeners read the field only when tapped, by which time it is set.
        prefs = getSharedPreferences("upgrades", 0);

        emptyString = "";

        dependentValue = prefs.getString("dependent",emptyString);
        sagaValue = prefs.getString("saga", emptyString);
        twinksValue = prefs.getString("twinks", emptyString);
        citiesValue = prefs.getString("cities", emptyString);

        ramanaValue = prefs.getString("ramana", emptyString);

        bastardValue = prefs.getString("bastard", emptyString);
        outbackPackage = prefs.getString("prolonged", emptyString);
        certifiedValue = prefs.getString("certified", emptyString);
        learnsValue = prefs.getString("learns", emptyString);


        SharedPreferences shp = getSharedPreferences("upgrades", 0);
        // Sets the marker to dependent. When the user returns to clint, its onResume compares this
        // value with its three stay values.
        shp.edit().putString("vsnet",dependentValue).apply();


        TextView textView3 = (TextView) findViewById(R.id.salts);
        // Each of the seven entries pairs a title key with the shared "dollar" label and a target
        // key that its image reads on tap.
        textView3.setText(prefs.getString("williams", emptyString));
        TextView textView11 = (TextView) findViewById(R.id.cummings);
        textView11.setText(prefs.getString("thanks", emptyString));
        ImageView vchat = (ImageView) findViewById(R.id.advice);
        TextView textView2 = (TextView) findViewById(R.id.florida);
        textView2.setText(prefs.getString("dollar", emptyString));

        vchat.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is read from preferences at tap time, not at creation, so a value
                // stored after the screen opened is still used. lakshmikanta adds the twinks or
                // cities prefix.
                lakshmikanta(decker.this,prefs.getString("sits", emptyString));
            }
        });

        TextView textView5 = (TextView) findViewById(R.id.deviations);
        textView5.setText(prefs.getString("during", emptyString));
        ImageView tous = (ImageView) findViewById(R.id.tous);
        TextView textView7 = (TextView) findViewById(R.id.gravity);
        textView7.setText(prefs.getString("dollar", emptyString));

        tous.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                lakshmikanta(decker.this,prefs.getString("prepared", emptyString));
            }
        });

        TextView textView14 = (TextView) findViewById(R.id.impressive);
        textView14.setText(prefs.getString("shame", emptyString));
        ImageView riviera = (ImageView) findViewById(R.id.riviera);
        TextView textView16 = (TextView) findViewById(R.id.doses);
        textView16.setText(prefs.getString("dollar", emptyString));

        riviera.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                lakshmikanta(decker.this,prefs.getString("earns", emptyString));
            }
        });

        TextView textView17 = (TextView) findViewById(R.id.fomit);
        textView17.setText(prefs.getString("arbitrary", emptyString));
        ImageView fats = (ImageView) findViewById(R.id.fats);
        TextView textView19 = (TextView) findViewById(R.id.changed);
        textView19.setText(prefs.getString("dollar", emptyString));

        fats.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                lakshmikanta(decker.this,prefs.getString("effect", emptyString));
            }
        });

        TextView textView23 = (TextView) findViewById(R.id.headline);
        textView23.setText(prefs.getString("issues", emptyString));
        ImageView santiago = (ImageView) findViewById(R.id.santiago);
        TextView textView25 = (TextView) findViewById(R.id.trigun);
        textView25.setText(prefs.getString("dollar", emptyString));

        santiago.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                lakshmikanta(decker.this,prefs.getString("tales", emptyString));
            }
        });

        TextView textView31 = (TextView) findViewById(R.id.expense);
        textView31.setText(prefs.getString("raghunandan", emptyString));
        ImageView forests = (ImageView) findViewById(R.id.forests);
        TextView textView33 = (TextView) findViewById(R.id.shyam);
        textView33.setText(prefs.getString("dollar", emptyString));

        forests.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                lakshmikanta(decker.this,prefs.getString("revised", emptyString));
            }
        });

        TextView textView37 = (TextView) findViewById(R.id.lasted);
        textView37.setText(prefs.getString("lawful", emptyString));
        ImageView collisions = (ImageView) findViewById(R.id.collisions);
        TextView textView39 = (TextView) findViewById(R.id.voyager);
        textView39.setText(prefs.getString("dollar", emptyString));

        collisions.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                lakshmikanta(decker.this,prefs.getString("footer", emptyString));
            }
        });

        TextView textView41 = (TextView) findViewById(R.id.hired);
        textView41.setText(prefs.getString("roasted", emptyString));
        ImageView rooms = (ImageView) findViewById(R.id.rooms);
        TextView textView43 = (TextView) findViewById(R.id.necklace);
        textView43.setText(prefs.getString("dollar", emptyString));

        rooms.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                lakshmikanta(decker.this,prefs.getString("user", emptyString));
            }
        });

        RelativeLayout mainLL = (RelativeLayout) findViewById(R.id.mainLL);
        mainLL.setBackgroundColor(Color.rgb(0, 0, 0));

        String str = prefs.getString("kirit", emptyString);


        Gson gson = new Gson();


        // The later field read needs a non-null result, so "kirit" must hold a RemoteConfig JSON
        // object before this screen opens.
        RemoteConfig config = gson.fromJson(str, RemoteConfig.class);

        String lTestString = config.newspapers41;

        // A missing field makes PlacementConfig fall back to zero limits. Zero limits fail the
        // gate below for any non-negative count.
        if (lTestString == null)
            lTestString = "";



        boolean testNEW = false;
        AdManager.loadSettings(this);

        PlacementConfig parser = new PlacementConfig(lTestString);

        // All five parts must hold. Example: threshold 2, click limit 3, 1 impression and 0 clicks
        // today, returned 0 and auction on leave the outcome to isDue with the construed,
        // tolerance and download values.
        testNEW = !(AdManager.impressionsToday(this, sagaValue) >= parser.threshold) && !(AdManager.clicksToday(this, sagaValue) >= parser.clickLimit) && !(prefs.getLong("returned", 0) >= 1) && (prefs.getBoolean("auction", false)) && (AdManager.isDue(this, sagaValue, parser.construedValue, parser.toleranceValue, parser.downloadValue));



        if (testNEW) {




            // The network is set before loadAndShow. The delay comes from the same parsed config,
            // and sagaValue is the placement key used by the counts above.
            AdManager.setNetwork(parser.network);
            AdManager.loadAndShow(parser.adUnitId,this, parser.delay,sagaValue);




        }
    }

    /**
     * Takes a View so it fits a click-handler signature, and only finishes the screen.
     */
    public void exits(View v){
        finish();
    }
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.glossary, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The text is the cities prefix followed by this package name. The MIME type comes
                // from the "certified" preference. It is sent straight through startActivity, with
                // no chooser and no catch.
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        this.citiesValue + this.getPackageName());
                sendIntent.setType(this.certifiedValue);
                startActivity(sendIntent);

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    // Opens the link in the configured store app if it can handle it, otherwise through the fallback URL prefix.
    public void lakshmikanta(Context context, String pack){


        Uri uri = Uri.parse(this.twinksValue + pack);

        Intent i = new Intent(Intent.ACTION_VIEW, uri);

        final PackageManager packageManager = context.getPackageManager();
        // Same lookup as in clint: the first viewer in outbackPackage gets the intent pinned to
        // its component, with new-task, reset and clear-top flags.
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

        // Without a match, the cities prefix is used instead and any viewer may open it. If none
        // exists, ActivityNotFoundException reaches the click listener uncaught.
        if (!installed) {
            Uri uri1 = Uri.parse(this.citiesValue + pack);
            Intent k = new Intent(Intent.ACTION_VIEW, uri1);
            context.startActivity(k);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of activities started from this screen go to AdManager unchanged.
        AdManager.onActivityResult(requestCode, resultCode, data);

    }
}
