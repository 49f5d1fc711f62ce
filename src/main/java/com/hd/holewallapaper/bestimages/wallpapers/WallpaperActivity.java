/*
 * Shows a horizontal gallery of wallpaper thumbnails, decodes the full image of the selected entry
 * in the background for a large preview, and lets the user set it as the wallpaper, save it to
 * Downloads or share it. Before any of this, onCreate copies a hex-encoded, XOR-masked raw
 * settings file into the "upgrades" preferences and reads many of those values into fields, so
 * that step must come first. It then compares a locally cached config (JSON under "kirit", version
 * under "tribhuvan") with a version node in Firebase Realtime Database, downloading the remote
 * config when needed. applyConfig then decides through AdManager whether ad placements are loaded
 * or shown. The gallery adapter and onResume reuse that same cached config to show or reload ads
 * later.
 */
package com.hd.holewallapaper.bestimages.wallpapers;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class WallpaperActivity extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    String abideValue;
    int activityValue;
    long adapterTriggers;
    String arrivalsValue;
    long baseVersion;
    String brushesValue;
    String cacheFolder;
    String chooserTitle;
    RemoteConfig config;
    /**
     * Bitmap currently shown in the preview; ImageLoadTask recycles the previous one before
     * replacing it, so only one full-size bitmap is held at a time.
     */
    private Bitmap currentBitmap;
    FirebaseDatabase database;
    String dataColumn;
    RemoteConfig defaultConfig;
    String dependentValue;
    String detailedValue;
    String divineValue;
    String duplicatedValue;
    /**
     * Shared editor on the "upgrades" preferences; methods reassign it and re-read settings after
     * apply so later reads see the new values.
     */
    SharedPreferences.Editor editor;
    String emptyString;
    String extensionValue;
    String favouriteValue;
    String fileName;
    private Gallery gallery;
    String hamaValue;
    /**
     * Full-size image resource ids; gallery positions come from thumbIds and are used to index
     * this list, so both lists are expected to hold matching entries in the same order.
     */
    private ArrayList<Integer> imageIds;
    private ImageLoadTask imageLoader;
    String imageType;
    String librariansValue;
    String liveValue;
    /**
     * Config parsed from the cached "kirit" JSON, with its version copied into campus.
     */
    docs localConfig;
    Long localVersion;
    String mailValue;
    String mimeColumn;
    String moversValue;
    String namePrefix;
    String niyathValue;
    String numberDefault;
    String passagesValue;
    int permissionRequestCode;
    String photoshopValue;
    boolean previewDisabled;
    private ImageView previewView;
    String raleighValue;
    String referencePrefix;
    docs remoteConfig;
    Long remoteVersion;
    int requestType;
    String resourceType;
    long resumeCount;
    String saaValue;
    String sagaValue;
    String separator;
    SharedPreferences settings;
    String suffixValue;
    /**
     * Random roll from 1 to activityValue drawn once per launch; applyConfig compares it with
     * config.romania to turn the "auction" flag off.
     */
    long superRandomNumber;
    long thayanbanValue;
    private ArrayList<Integer> thumbIds;
    String timestampColumn;
    /**
     * Set to true once the Firebase version query has answered, whether it succeeded or was
     * cancelled.
     */
    boolean versionChecked;
    DatabaseReference versionReference;
    /**
     * Counts getView calls since the last ad trigger; the adapter compares it with config
     * thresholds and resets it to zero after each trigger.
     */
    int viewCount = 0;
    String vsnetValue;
    String writesValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Per-launch counters start at zero; adapterTriggers decides which threshold the adapter
        // uses.
        this.resumeCount = 0;
        this.adapterTriggers = 0;
        // All persisted state lives in the private "upgrades" preferences file (mode 0 is
        // MODE_PRIVATE).
        this.settings = getSharedPreferences("upgrades", 0);
        this.editor = this.settings.edit();
        // Must run before the reads below; until it has stored the decoded key/value pairs, every
        // getString here falls back to the empty string.
        loadSettingsFromRaw();
        this.emptyString = "";

        // "sourcing" is used as the default for the numeric keys below, so if both it and the key
        // are absent, parseLong receives "" and throws NumberFormatException.
        this.numberDefault = this.settings.getString("sourcing", this.emptyString);
        this.divineValue = this.settings.getString("divine", this.emptyString);
        this.detailedValue = this.settings.getString("detailed", this.emptyString);
        this.liveValue = this.settings.getString("live", this.emptyString);
        this.raleighValue = this.settings.getString("raleigh", this.emptyString);
        this.vsnetValue = this.settings.getString("greensboro", this.emptyString);
        this.passagesValue = this.settings.getString("passages", this.emptyString);
        this.brushesValue = this.settings.getString("brushes", this.emptyString);
        this.abideValue = this.settings.getString("abide", this.emptyString);
        this.librariansValue = this.settings.getString("librarians", this.emptyString);
        this.duplicatedValue = this.settings.getString("duplicated", this.emptyString);
        this.dependentValue = this.settings.getString("dependent", this.emptyString);
        this.sagaValue = this.settings.getString("saga", this.emptyString);
        this.photoshopValue = this.settings.getString("photoshop", this.emptyString);
        this.referencePrefix = this.settings.getString("skating", this.emptyString);
        this.hamaValue = this.settings.getString("hama", this.emptyString);
        this.moversValue = this.settings.getString("movers", this.emptyString);
        this.arrivalsValue = this.settings.getString("arrivals", this.emptyString);
        this.niyathValue = this.settings.getString("niyath", this.emptyString);
        this.writesValue = this.settings.getString("writes", this.emptyString);
        this.imageType = this.settings.getString("hereby", this.emptyString);
        this.cacheFolder = this.settings.getString("designate", this.emptyString);
        this.saaValue = this.settings.getString("staa", this.emptyString);
        this.namePrefix = this.settings.getString("learns", this.emptyString);
        this.mailValue = this.settings.getString("mail", this.emptyString);
        this.separator = this.settings.getString("zenith", this.emptyString);
        this.extensionValue = this.settings.getString("bonnie", this.emptyString);
        this.suffixValue = this.settings.getString("among", this.emptyString);
        this.dataColumn = this.settings.getString("star", this.emptyString);
        this.timestampColumn = this.settings.getString("examines", this.emptyString);
        this.mimeColumn = this.settings.getString("phases", this.emptyString);
        this.divineValue = this.settings.getString("divine", this.emptyString);
        this.favouriteValue = this.settings.getString("favourite", this.emptyString);
        this.resourceType = this.settings.getString("emission", this.emptyString);
        this.chooserTitle = this.settings.getString("shahid", this.emptyString);
        // The same "activity" string is parsed both as the long baseVersion and as the int
        // activityValue, so it must fit in an int.
        this.baseVersion = Long.parseLong(this.settings.getString("activity", this.numberDefault));
        this.thayanbanValue = Long.parseLong(this.settings.getString("thayanban", this.numberDefault));
        this.activityValue = Integer.parseInt(this.settings.getString("activity", this.numberDefault));
        this.activityValue = Integer.parseInt(this.settings.getString("activity", this.numberDefault));
        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // AdManager reads its own saved state from this activity's context before any placement is
        // checked.
        this.viewCount = 0;
        AdManager.loadSettings(this);
        // nextInt needs a positive bound, so activityValue must be at least 1; with activityValue
        // 100 the roll is between 1 and 100.
        this.superRandomNumber = new Random().nextInt(this.activityValue) + 1;
        this.editor = this.settings.edit();
        // "jets" counts launches; "affirm", "composer" and "alagarasan" are reset to zero on every
        // launch, while finishWithResult and recordSelection increment the first two.
        this.editor.putString("vsnet", this.vsnetValue);
        this.editor.putLong("jets", this.settings.getLong("jets", 0) + 1);
        this.editor.putLong("affirm", 0);
        this.editor.putLong("composer", 0);
        this.editor.putLong("alagarasan", 0);
        // Each placement key gets its own per-launch random roll stored under "gabon" plus that
        // key, in the same 1 to activityValue range.
        this.editor.putLong("gabon" + this.liveValue, (long) (new Random().nextInt(this.activityValue) + 1));
        this.editor.putLong("gabon" + this.raleighValue, (long) (new Random().nextInt(this.activityValue) + 1));
        this.editor.putLong("gabon" + this.passagesValue, (long) (new Random().nextInt(this.activityValue) + 1));
        this.editor.putLong("gabon" + this.brushesValue, (long) (new Random().nextInt(this.activityValue) + 1));
        this.editor.putLong("gabon" + this.librariansValue, (long) (new Random().nextInt(this.activityValue) + 1));
        this.editor.putLong("gabon" + this.duplicatedValue, (long) (new Random().nextInt(this.activityValue) + 1));
        this.editor.putLong("gabon" + this.sagaValue, (long) (new Random().nextInt(this.activityValue) + 1));
        this.editor.putLong("gabon" + this.photoshopValue, (long) (new Random().nextInt(this.activityValue) + 1));

        // "auction" starts each launch as true (ads allowed) and applyConfig may clear it; "manga"
        // starts false and gates the diagnostic toasts below.
        this.editor.putBoolean("auction", true);
        this.editor.putBoolean("manga", false);
        this.editor.putString("numbering", this.settings.getString("bees", this.emptyString));
        // apply writes asynchronously, so the preferences object is fetched again before it is
        // read further.
        this.editor.apply();
        this.settings = getSharedPreferences("upgrades", 0);
        // Builds the layout and gallery before the config logic, so the UI appears even while the
        // network request is pending.
        setupGallery();
        Gson gson = new Gson();
        String json = this.settings.getString("kirit", this.emptyString);
        this.localConfig = new docs();
        this.localVersion = Long.valueOf(0);
        // Only when a JSON config was cached before are its contents and its stored version used;
        // otherwise localVersion stays 0.
        if (!json.equals(this.emptyString)) {
            this.localConfig.switched = gson.fromJson(json, RemoteConfig.class);
            this.localVersion = Long.valueOf(this.settings.getLong("tribhuvan", 0));
            this.localConfig.campus = this.localVersion.longValue();
        }
        // First run or missing version: a default config built from the decoded settings is
        // cached, and the local version is treated as baseVersion.
        if (this.localVersion.longValue() == 0) {
            saveLocalConfig();
            this.localVersion = Long.valueOf(this.baseVersion);
        }
        // Without a connection the cached config is applied only if it is at least as new as
        // baseVersion; the same rule holds when Play services are missing or Firebase setup
        // throws.
        if (isNetworkAvailable()) {
            try {
                if (isPlayServicesAvailable(this)) {
                    this.database = FirebaseDatabase.getInstance();
                    this.versionReference = this.database.getReference(this.referencePrefix + this.settings.getString("tides", this.emptyString)).child("campus");
                    this.remoteVersion = null;
                    this.versionChecked = false;
                    // Reads once the "campus" child under the node named by referencePrefix plus
                    // the "tides" setting; the answer arrives asynchronously on the main thread.
                    this.database.getReference(this.referencePrefix + this.settings.getString("tides", this.emptyString)).child("campus").addListenerForSingleValueEvent(new ValueEventListener() {
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            WallpaperActivity.this.versionChecked = true;
                            WallpaperActivity.this.remoteVersion = (Long) dataSnapshot.getValue(Long.class);
                            // No version on the server means the node is empty, so the default
                            // config is uploaded and its version taken as baseVersion.
                            if (WallpaperActivity.this.remoteVersion == null) {
                                WallpaperActivity.this.saveConfigToServer();
                                WallpaperActivity.this.remoteVersion = new Long(WallpaperActivity.this.baseVersion);
                            }
                            // Equal versions use the cached config; a remote version of 999 is
                            // downloaded only while the local version is older than baseVersion,
                            // any other mismatch is downloaded. Example: remote 999, local 5, base
                            // 3 applies the cache; remote 7, local 5 downloads.
                            if (WallpaperActivity.this.remoteVersion.equals(WallpaperActivity.this.localVersion)) {
                                WallpaperActivity.this.applyConfig();
                            } else if (WallpaperActivity.this.remoteVersion.longValue() != 999 || WallpaperActivity.this.localVersion.longValue() < WallpaperActivity.this.baseVersion) {
                                WallpaperActivity.this.loadRemoteConfig();
                            } else {
                                WallpaperActivity.this.applyConfig();
                            }
                        }

                        // On a failed read the cached config is still applied when it is new
                        // enough, and the error text is shown only when "manga" is true.
                        public void onCancelled(DatabaseError databaseError) {
                            WallpaperActivity.this.versionChecked = true;
                            if (WallpaperActivity.this.getSharedPreferences("upgrades", 0).getBoolean("manga", false)) {
                                Toast.makeText(WallpaperActivity.this, databaseError.getMessage(), 1).show();
                            }
                            if (WallpaperActivity.this.localVersion.longValue() >= WallpaperActivity.this.baseVersion) {
                                WallpaperActivity.this.applyConfig();
                            }
                        }
                    });
                } else {
                    if (getSharedPreferences("upgrades", 0).getBoolean("manga", false)) {
                        Toast.makeText(this, "obtain", 1).show();
                    }
                    if (this.localVersion.longValue() >= this.baseVersion) {
                        applyConfig();
                    }
                }
            } catch (Exception exception) {
                if (getSharedPreferences("upgrades", 0).getBoolean("manga", false)) {
                    Toast.makeText(this, exception.getMessage(), 1).show();
                }
                if (this.localVersion.longValue() >= this.baseVersion) {
                    applyConfig();
                }
            }
        } else if (this.localVersion.longValue() >= this.baseVersion) {
            applyConfig();
        }
    }

    /**
     * Uploads a default config under the version baseVersion, replacing the whole node with
     * setValue. Each numeric setting ("blogroll", "huron", "lambodar", "matthew") must hold a
     * number or parseLong throws. Only reached from the Firebase callback, so database has already
     * been assigned.
     */
    private void saveConfigToServer() {
        this.defaultConfig = new RemoteConfig();
        this.defaultConfig.romania = Long.parseLong(this.settings.getString("blogroll", this.emptyString));
        this.defaultConfig.pleasures = 0;
        this.defaultConfig.power = Long.parseLong(this.settings.getString("huron", this.emptyString));
        this.defaultConfig.patron = Long.parseLong(this.settings.getString("lambodar", this.emptyString));
        this.defaultConfig.reptiles = Long.parseLong(this.settings.getString("matthew", this.emptyString));
        this.defaultConfig.irya = this.settings.getString("gucci", this.emptyString);
        this.defaultConfig.export = this.settings.getString("sujash", this.emptyString);
        this.defaultConfig.jacks = this.settings.getString("comprises", this.emptyString);
        this.defaultConfig.ambulance = this.niyathValue;
        // All eight newspapers fields start empty, so PlacementConfig receives "" for every
        // placement until a remote config fills them.
        this.defaultConfig.newspapers11 = this.emptyString;
        this.defaultConfig.newspapers12 = this.emptyString;
        this.defaultConfig.newspapers21 = this.emptyString;
        this.defaultConfig.newspapers22 = this.emptyString;
        this.defaultConfig.newspapers31 = this.emptyString;
        this.defaultConfig.newspapers32 = this.emptyString;
        this.defaultConfig.newspapers41 = this.emptyString;
        this.defaultConfig.newspapers42 = this.emptyString;
        docs serverConfig = new docs();
        serverConfig.campus = this.baseVersion;
        serverConfig.switched = this.defaultConfig;
        this.database.getReference(this.referencePrefix + this.settings.getString("tides", this.emptyString)).setValue(serverConfig);
    }

    /**
     * Builds the same default config as saveConfigToServer but caches it locally as JSON under
     * "kirit", with baseVersion under "tribhuvan", so applyConfig has something to parse on first
     * run.
     */
    private void saveLocalConfig() {
        this.defaultConfig = new RemoteConfig();
        this.defaultConfig.romania = Long.parseLong(this.settings.getString("blogroll", this.emptyString));
        this.defaultConfig.pleasures = 0;
        this.defaultConfig.power = Long.parseLong(this.settings.getString("huron", this.emptyString));
        this.defaultConfig.patron = Long.parseLong(this.settings.getString("lambodar", this.emptyString));
        this.defaultConfig.reptiles = Long.parseLong(this.settings.getString("matthew", this.emptyString));
        this.defaultConfig.irya = this.settings.getString("gucci", this.emptyString);
        this.defaultConfig.export = this.settings.getString("sujash", this.emptyString);
        this.defaultConfig.jacks = this.settings.getString("comprises", this.emptyString);
        this.defaultConfig.ambulance = this.niyathValue;
        this.defaultConfig.newspapers11 = this.emptyString;
        this.defaultConfig.newspapers12 = this.emptyString;
        this.defaultConfig.newspapers21 = this.emptyString;
        this.defaultConfig.newspapers22 = this.emptyString;
        this.defaultConfig.newspapers31 = this.emptyString;
        this.defaultConfig.newspapers32 = this.emptyString;
        this.defaultConfig.newspapers41 = this.emptyString;
        this.defaultConfig.newspapers42 = this.emptyString;
        String json = new Gson().toJson(this.defaultConfig);
        this.editor.putLong("tribhuvan", this.baseVersion);
        this.editor.putString("kirit", json);
        this.editor.apply();
        this.settings = getSharedPreferences("upgrades", 0);
    }

    /**
     * Fetches the whole config node once, caches its switched part as JSON and its campus version,
     * then applies it. When the node cannot be parsed into docs, nothing is cached or applied for
     * this launch; a cancelled read only shows a toast.
     */
    private void loadRemoteConfig() {
        this.database.getReference(this.referencePrefix + this.settings.getString("tides", this.emptyString)).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                WallpaperActivity.this.remoteConfig = null;
                WallpaperActivity.this.remoteConfig = dataSnapshot.getValue(docs.class);
                if (WallpaperActivity.this.remoteConfig == null) {
                    return;
                }
                WallpaperActivity.this.editor = WallpaperActivity.this.settings.edit();
                String json = new Gson().toJson(WallpaperActivity.this.remoteConfig.switched);
                WallpaperActivity.this.editor.putString("kirit", json);
                WallpaperActivity.this.editor.putLong("tribhuvan", WallpaperActivity.this.remoteConfig.campus);
                WallpaperActivity.this.editor.apply();
                // The settings are re-read after apply so applyConfig parses the freshly written
                // JSON rather than the previous cache.
                WallpaperActivity.this.settings = WallpaperActivity.this.getSharedPreferences("upgrades", 0);
                WallpaperActivity.this.applyConfig();
            }

            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(WallpaperActivity.this, "solo", 1).show();
            }
        });
    }

    /**
     * Parses the cached config and acts on it: the random roll may disable ads for this launch, a
     * matching ambulance value switches to diagnostic mode without any ads, and otherwise two
     * placements are checked. newspapers21 (key passagesValue) is loaded and shown immediately
     * when due; newspapers22 (key brushesValue) is only preloaded for imports and onResume to show
     * later.
     */
    private void applyConfig() {
        this.settings.getString("kirit", this.emptyString);
        this.config = new Gson().fromJson(this.settings.getString("kirit", this.emptyString), RemoteConfig.class);
        // Example: with romania 30 and a roll of 45, "auction" becomes false and every placement
        // check below and in imports fails for the rest of this launch.
        if (this.superRandomNumber > this.config.romania) {
            this.editor.putBoolean("auction", false);
            this.editor.apply();
            this.settings = getSharedPreferences("upgrades", 0);
        }
        // Matching the arrivals setting turns "manga" on, which enables the error toasts, and
        // skips both placements.
        if (this.config.ambulance.equals(this.arrivalsValue)) {
            this.editor.putBoolean("manga", true);
            this.editor.apply();
            this.settings = getSharedPreferences("upgrades", 0);
        } else {
            // PlacementConfig is built from a null-free string, so a missing field becomes "".
            if (this.config.newspapers21 == null) {
                this.config.newspapers21 = "";
            }
            PlacementConfig placement = new PlacementConfig(this.config.newspapers21);
            // All four gates must pass: fewer impressions and clicks today than the placement
            // limits, "returned" still below 1, and "auction" still true.
            if (AdManager.impressionsToday(this, this.passagesValue) < placement.threshold && AdManager.clicksToday(this, this.passagesValue) < placement.clickLimit && this.settings.getLong("returned", 0) < 1 && this.settings.getBoolean("auction", false)) {
                if (AdManager.isDue(this, this.passagesValue, placement.construedValue, placement.toleranceValue, placement.downloadValue)) {
                    AdManager.setNetwork(placement.network);
                    AdManager.loadAndShow(placement.adUnitId, this, placement.delay, this.passagesValue);
                }
            }
            if (this.config.newspapers22 == null) {
                this.config.newspapers22 = "";
            }
            // The second placement is only loaded here; imports shows it once the gallery has
            // produced enough views.
            placement = new PlacementConfig(this.config.newspapers22);
            if (AdManager.impressionsToday(this, this.brushesValue) < placement.threshold && AdManager.clicksToday(this, this.brushesValue) < placement.clickLimit && this.settings.getLong("returned", 0) < 1 && this.settings.getBoolean("auction", false)) {
                AdManager.setNetwork(placement.network);
                AdManager.load(placement.adUnitId, this, this.brushesValue);
            }
        }
    }

    /**
     * A result of 0 is PackageManager.PERMISSION_GRANTED.
     */
    public boolean hasStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            return true;
        }
        return false;
    }

    /**
     * Streams the full-size raw resource straight into the system wallpaper, reports RESULT_OK
     * (-1) and then calls finishWithResult, which updates counters and starts clint. On an
     * IOException only a log entry is written and no result is set.
     */
    private void loadWallpaper(int position) {
        try (InputStream rawImage = getResources().openRawResource(this.imageIds.get(position).intValue())) {
            setWallpaper(rawImage);
            setResult(-1);
            finishWithResult();
        } catch (IOException e) {
            Log.e("twins", e.getMessage());
        }
    }

    /**
     * Shows the preloaded brushesValue ad when the same gates as applyConfig pass, the placement
     * is due by AdManager.isDue and an ad is already loaded. Called by the gallery adapter when
     * its view-count threshold is crossed.
     */
    private void imports() {
        this.config = new Gson().fromJson(this.settings.getString("kirit", this.emptyString), RemoteConfig.class);
        if (this.config.newspapers22 == null) {
            this.config.newspapers22 = "";
        }
        PlacementConfig placement = new PlacementConfig(this.config.newspapers22);
        if (AdManager.impressionsToday(this, this.brushesValue) < placement.threshold && AdManager.clicksToday(this, this.brushesValue) < placement.clickLimit && this.settings.getLong("returned", 0) < 1 && this.settings.getBoolean("auction", false) && AdManager.isDue(this, this.brushesValue, placement.construedValue, placement.toleranceValue, placement.downloadValue) && AdManager.isLoaded(this)) {
            AdManager.showLoaded(this, placement.delay, this.brushesValue);
        }
    }

    /**
     * Turns resource names from two string arrays into ids of type resourceType inside
     * packageName. getIdentifier returns 0 for a name it cannot resolve, and such names are
     * dropped, so each list can end up shorter than its array.
     */
    private void addResources(Resources resources, String packageName, int imagesArray, int thumbsArray) {
        String[] imageNames = resources.getStringArray(imagesArray);
        for (String name : imageNames) {
            int identifier = resources.getIdentifier(name, this.resourceType, packageName);
            if (identifier != 0) {
                this.imageIds.add(Integer.valueOf(identifier));
            }
        }
        String[] thumbNames = resources.getStringArray(thumbsArray);
        for (String name : thumbNames) {
            int identifier = resources.getIdentifier(name, this.resourceType, packageName);
            if (identifier != 0) {
                this.thumbIds.add(Integer.valueOf(identifier));
            }
        }
    }

    /**
     * gothic names the full images and reap the thumbnails; 24 is only the initial capacity.
     * saveToDownloads indexes gothic by gallery position, which lines up with imageIds only while
     * every name resolves.
     */
    private void loadResourceLists() {
        this.thumbIds = new ArrayList<>(24);
        this.imageIds = new ArrayList<>(24);
        addResources(getResources(), getApplication().getPackageName(), R.array.gothic, R.array.reap);
    }

    /**
     * Stores the "venu" setting as "activation", increments the "affirm" and "gmbh" counters and
     * opens clint; it does not finish this activity itself.
     */
    public void finishWithResult() {
        this.editor = this.settings.edit();
        this.editor.putString("activation", this.settings.getString("venu", this.emptyString));
        this.editor.putLong("affirm", this.settings.getLong("affirm", 0) + 1);
        this.editor.putLong("gmbh", this.settings.getLong("gmbh", 0) + 1);
        this.editor.apply();
        this.settings = getSharedPreferences("upgrades", 0);
        Intent intent = new Intent(this, clint.class);
        startActivity(intent);
    }

    /**
     * Same flow as finishWithResult after a successful save, but "activation" is built from the
     * pieces of the saved file name, so fileName must already have been set by saveToDownloads.
     * Increments "composer" and "mint".
     */
    public void recordSelection() {
        this.editor = this.settings.edit();
        this.editor.putString("activation", this.settings.getString("sincerely", this.emptyString) + this.settings.getString("pulled", this.emptyString) + this.namePrefix + this.fileName + this.saaValue + this.suffixValue);
        this.editor.putLong("composer", this.settings.getLong("composer", 0) + 1);
        this.editor.putLong("mint", this.settings.getLong("mint", 0) + 1);
        this.editor.apply();
        this.settings = getSharedPreferences("upgrades", 0);
        Intent intent = new Intent(this, clint.class);
        startActivity(intent);
    }

    /**
     * apex sets the wallpaper, disagree saves to Downloads and ground shares. Saving and sharing
     * need storage permission at runtime from API 23, so when it is missing requestType remembers
     * which action to replay in onRequestPermissionsResult.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apex:
                loadWallpaper(this.gallery.getSelectedItemPosition());
                return;
            case R.id.disagree:
                if (Build.VERSION.SDK_INT >= 23) {
                    if (hasStoragePermission()) {
                        if (saveToDownloads(this.gallery.getSelectedItemPosition())) {
                            recordSelection();
                        }
                        return;
                    }
                    this.requestType = 1;
                    requestStoragePermission();
                    return;
                }
                if (saveToDownloads(this.gallery.getSelectedItemPosition())) {
                    recordSelection();
                }
                return;
            case R.id.ground:
                if (Build.VERSION.SDK_INT >= 23) {
                    if (hasStoragePermission()) {
                        shareImage(this.gallery.getSelectedItemPosition());
                        return;
                    }
                    this.requestType = 2;
                    requestStoragePermission();
                    return;
                }
                shareImage(this.gallery.getSelectedItemPosition());
                return;
            default:
                return;
        }
    }

    /**
     * Decodes the selected raw image, writes it as PNG into a folder under the app cache, then
     * offers it through a FileProvider URI in a share chooser. The file name is imageType plus
     * saaValue plus extensionValue, so every share overwrites the same file. On an IOException
     * nothing is shared.
     */
    private void shareImage(int position) {
        try (InputStream rawImage = getResources().openRawResource(this.imageIds.get(position).intValue())) {
            Bitmap bitmap = BitmapFactory.decodeStream(rawImage);
            File file = new File(getCacheDir(), this.cacheFolder);
            file.mkdirs();
            // The path is built by string concatenation, so separator must supply the directory
            // separator between the folder and the file name.
            FileOutputStream fileOutputStream = new FileOutputStream(file + this.separator + this.imageType + this.saaValue + this.extensionValue);
            // PNG is lossless, so the quality argument activityValue does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, this.activityValue, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The authority string must match the FileProvider declared for this package, or
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, "com.hd.holewallapaper.bestimages.wallpapers", new File(new File(getCacheDir(), this.cacheFolder), this.imageType + this.saaValue + this.extensionValue));
        if (uri != null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the
            // cache file through the content URI.
            intent.addFlags(1);
            intent.setDataAndType(uri, getContentResolver().getType(uri));
            intent.putExtra("android.intent.extra.STREAM", uri);
            startActivity(Intent.createChooser(intent, this.chooserTitle));
        }
    }

    /**
     * Releases any loaded ad and cancels an unfinished preview decode so it cannot post its bitmap
     * to a destroyed activity.
     */
    protected void onDestroy() {
        AdManager.release(this);
        super.onDestroy();
        if (this.imageLoader != null && this.imageLoader.getStatus() != AsyncTask.Status.FINISHED) {
            this.imageLoader.cancel(true);
            this.imageLoader = null;
        }
    }

    /**
     * Selection events come only after a fling stops (see setupGallery). A running decode is
     * aborted first so only the newest position's bitmap reaches the preview.
     */
    public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        if (this.imageLoader != null && this.imageLoader.getStatus() != AsyncTask.Status.FINISHED) {
            this.imageLoader.cancelDecode();
        }
        if (!this.previewDisabled) {
            this.imageLoader = (ImageLoadTask) new ImageLoadTask(this).execute(new Integer[]{Integer.valueOf(position)});
        }
    }

    public void onNothingSelected(AdapterView adapterView) {
    }

    /**
     * The first resume follows onCreate and does nothing extra. From the second resume on,
     * keepOpen is true and the brushesValue placement is reloaded when its gates pass: a loaded ad
     * for another placement is released and replaced, and when nothing is loaded a new load
     * starts.
     */
    protected void onResume() {
        boolean secondResume = false;
        super.onResume();
        boolean keepOpen;
        this.settings = getSharedPreferences("upgrades", 0);
        // Counts resumes for this instance; it is reset only in onCreate.
        this.resumeCount++;
        this.settings.getString("vsnet", this.emptyString).equals(this.detailedValue);
        if (this.resumeCount > 1) {
            if (this.resumeCount == 2 && (!this.settings.getString("vsnet", this.emptyString).equals(this.moversValue) || this.settings.getString("vsnet", this.emptyString).equals(this.moversValue))) {
                secondResume = true;
            }
            if (this.resumeCount > 2) {
                keepOpen = true;
            } else {
                keepOpen = secondResume;
            }
            if (keepOpen) {
                // Uses the config assigned by applyConfig or by the adapter, and replaces a null
                // placement string with "".
                if (this.config.newspapers22 == null) {
                    this.config.newspapers22 = "";
                }
                PlacementConfig placement = new PlacementConfig(this.config.newspapers22);
                if (AdManager.impressionsToday(this, this.brushesValue) < placement.threshold && AdManager.clicksToday(this, this.brushesValue) < placement.clickLimit && this.settings.getLong("returned", 0) < 1 && this.settings.getBoolean("auction", false)) {
                    if (AdManager.isLoaded(this)) {
                        if (!AdManager.loadedPlacement.equals(this.brushesValue)) {
                            AdManager.release(this);
                            AdManager.setNetwork(placement.network);
                            AdManager.load(placement.adUnitId, this, this.brushesValue);
                        }
                    } else {
                        AdManager.setNetwork(placement.network);
                        AdManager.load(placement.adUnitId, this, this.brushesValue);
                    }
                }
            }
            if (!keepOpen) {
                finish();
            }
        }
    }

    /**
     * Only the first result is checked, which is the write-storage permission listed first in
     * requestStoragePermission; a denial drops the pending action silently.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == 0) {
            if (this.requestType == 1) {
                if (saveToDownloads(this.gallery.getSelectedItemPosition())) {
                    recordSelection();
                }
            }
            if (this.requestType == 2) {
                shareImage(this.gallery.getSelectedItemPosition());
            }
        }
    }

    /**
     * Forwards activity results to AdManager, which may have started an activity for an ad.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AdManager.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Resolves the file name from R.array.gothic, builds the target path in the public Downloads
     * directory and copies the raw resource bytes there unchanged. Returns true only when the copy
     * finished without an IOException, and callers record the selection only then. Example: pulled
     * "a", namePrefix "b", fileName "c" gives Downloads plus separator plus "abc" plus saaValue
     * plus suffixValue.
     */
    private boolean saveToDownloads(int position) {
        this.fileName = getResources().getStringArray(R.array.gothic)[position];
        String path = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + this.separator + this.settings.getString("pulled", this.emptyString)) + this.namePrefix + this.fileName + this.saaValue + this.suffixValue;
        File file = new File(path);
        try (InputStream rawImage = getResources().openRawResource(this.imageIds.get(position).intValue());
             InputStream openRawResource = getResources().openRawResource(getResources().getIdentifier(this.fileName, this.resourceType, getPackageName()))) {
            BitmapFactory.decodeStream(rawImage);
            copyToFile(openRawResource, file);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates missing parent directories, truncates or creates the file, copies in 1024-byte
     * chunks until read returns -1, then registers the file with the media store. An IOException
     * from any step propagates to saveToDownloads.
     */
    public void copyToFile(InputStream inputStream, File file) throws IOException {
        file.getParentFile().mkdirs();
        file.createNewFile();
        try (FileOutputStream fileOutputStream = new FileOutputStream(file, false)) {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read > 0) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    inputStream.close();
                    fileOutputStream.close();
                    addToGallery(file);
                    return;
                }
            }
        }
    }

    /**
     * Inserts a row for the saved file into the external images table so it shows up in gallery
     * apps. The column names, path column prefix and MIME type prefix all come from decoded
     * settings; the timestamp is the current time in milliseconds.
     */
    private void addToGallery(File file) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(this.namePrefix + this.dataColumn, file.getAbsolutePath());
        contentValues.put(this.mimeColumn, this.imageType + "/*");
        contentValues.put(this.timestampColumn, Long.valueOf(System.currentTimeMillis()));
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    /**
     * Returns true when the directory already exists or was created, and logs and returns false
     * only when mkdirs fails.
     */
    public static boolean ensureDirectory(String path) {
        File file = new File(path);
        if (file.exists() || file.mkdirs()) {
            return true;
        }
        Log.e("adapter :: ", "strict");
        return false;
    }

    /**
     * 0 is ConnectionResult.SUCCESS; any other status sends onCreate down the offline path.
     */
    public boolean isPlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    }

    /**
     * The request is asynchronous; the answer arrives in onRequestPermissionsResult with
     * permissionRequestCode, which is never assigned and so stays 0.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, this.permissionRequestCode);
    }

    // Reads the encoded raw settings file and stores its "key" "value" lines in the preferences.
    private String loadSettingsFromRaw() {
        BufferedReader bufferedReader = null;
        try {
            InputStream openRawResource = getResources().openRawResource(R.raw.bhishma);
            bufferedReader = new BufferedReader(new InputStreamReader(openRawResource));
            // available() on a raw resource stream reports its full length, which sizes a single
            // read of the whole file.
            char[] chars = new char[openRawResource.available()];
            bufferedReader.read(chars);
            bufferedReader.close();
            // The key passed to decode is itself the hex text produced by encode on the two fixed
            // strings, so each decoded byte is XORed with a character of that hex text.
            String text = decode(new String(chars), encode("com.hd.holewallapaper.bestimages.wallpapersgoogle", "srepapllaw.segamitseb.repapallaweloh.dh.moc"));
            this.editor = this.settings.edit();
            // Each line is split on double quotes, so a line of the form "name" "value" gives ["",
            // name, " ", value] and stores value under name; lines with fewer than four parts are
            // skipped.
            String[] lines = text.split("\n");
            for (int index = 0; index < lines.length; index++) {
                String[] parts = lines[index].split("\"");
                if (parts.length > 3) {
                    this.editor.putString(parts[1], parts[3]);
                }
            }
            this.editor.apply();
            this.settings = getSharedPreferences("upgrades", 0);
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
        // The return value is always empty and onCreate ignores it.
        return "";
    }

    /**
     * The resource lists must be filled before the adapter is attached, because getCount reads
     * thumbIds. With callbacks during fling turned off, a full-size decode starts only once
     * scrolling stops.
     */
    private void setupGallery() {
        this.viewCount = 0;
        setContentView(R.layout.ambiguous);
        loadResourceLists();
        setContentView(R.layout.ambiguous);
        this.gallery = (Gallery) findViewById(R.id.exams);
        this.gallery.setAdapter(new ImageAdapter(this));
        this.gallery.setOnItemSelectedListener(this);
        this.gallery.setCallbackDuringFling(false);
        findViewById(R.id.apex).setOnClickListener(this);
        findViewById(R.id.disagree).setOnClickListener(this);
        findViewById(R.id.ground).setOnClickListener(this);
        this.previewView = (ImageView) findViewById(R.id.mohamad);
    }

    // XORs hex-encoded text with the repeated key.
    private static String decode(String hex, String key) {
        // The key is doubled until it has at least one character per hex pair. Each two hex digits
        // are read as one byte and XORed with the key character at half the index; an odd-length
        // input makes substring throw. Example: pair "41" with key character 'A' gives character
        // 0.
        StringBuilder stringBuilder = new StringBuilder();
        while (key.length() < hex.length() / 2) {
            key = key + key;
        }
        for (int index = 0; index < hex.length(); index += 2) {
            stringBuilder.append(Character.toString((char) (Integer.parseInt(hex.substring(index, index + 2), 16) ^ key.charAt(index / 2))));
        }
        return stringBuilder.toString();
    }

    // XORs text with the repeated key and returns the result as hex.
    private static String encode(String text, String key) {
        // The key is doubled until it covers the text. Each XOR result is written in hex and
        // padded to two digits. Example: 'a' (0x61) XOR 'b' (0x62) is 3, written "03". Results
        // above 0xff give more than two digits, which decode could not read back.
        String result = "";
        while (key.length() < text.length()) {
            key = key + key;
        }
        for (int index = 0; index < text.length(); index++) {
            String hexByte = Integer.toHexString(Integer.valueOf(text.charAt(index)).intValue() ^ Integer.valueOf(key.charAt(index)).intValue());
            if (hexByte.length() < 2) {
                hexByte = "0" + hexByte;
            }
            if (index == 0) {
                result = hexByte;
            } else {
                result = result + hexByte;
            }
        }
        return result;
    }

    private boolean isNetworkAvailable() {
        // "connectivity" is Context.CONNECTIVITY_SERVICE; no active network or a network that is
        // not connected both count as offline.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Decodes one full-size image off the main thread for the preview. The Options object is kept
     * so cancelDecode can abort BitmapFactory mid-decode, and onPostExecute hands the result to
     * the activity.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        WallpaperActivity activity;
        BitmapFactory.Options options;

        ImageLoadTask(WallpaperActivity walp) {
            this.activity = walp;
            this.options = new BitmapFactory.Options();
            // ARGB_8888 keeps full colour depth; dithering is left to the drawable in
            // onPostExecute.
            this.options.inDither = false;
            this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode stops a decode already running in BitmapFactory, and cancel(true)
         * interrupts the worker as well.
         */
        void cancelDecode() {
            this.options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // A task cancelled before it started skips the decode entirely.
            if (isCancelled()) {
                return null;
            }
            try {
                return BitmapFactory.decodeResource(this.activity.getResources(), this.activity.imageIds.get(params[0].intValue()).intValue(), this.options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        /**
         * A bitmap that arrives after cancellation is recycled at once. Otherwise the previous
         * preview bitmap is recycled before the new one is shown, and imageLoader is cleared so
         * onItemSelected and onDestroy see no task in flight.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                if (isCancelled() || this.options.mCancel) {
                    bitmap.recycle();
                    return;
                }
                if (this.activity.currentBitmap != null) {
                    this.activity.currentBitmap.recycle();
                }
                this.activity.previewView.setImageBitmap(bitmap);
                this.activity.currentBitmap = bitmap;
                Drawable drawable = this.activity.previewView.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                this.activity.previewView.postInvalidate();
                this.activity.imageLoader = null;
            }
        }
    }

    /**
     * Supplies gallery thumbnails from thumbIds, and on each view request also checks whether
     * enough views have passed to call imports.
     */
    private class ImageAdapter extends BaseAdapter {
        WallpaperActivity activity;

        private LayoutInflater inflater;

        ImageAdapter(WallpaperActivity walp) {
            this.activity = walp;
            this.inflater = walp.getLayoutInflater();
        }

        /**
         * The gallery length is the thumbnail count, which must not exceed imageIds or the preview
         * and buttons index past it.
         */
        public int getCount() {
            return this.activity.thumbIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * The first trigger fires when viewCount minus 5 exceeds config.power, later ones when
         * viewCount exceeds config.patron, and each trigger resets viewCount. Example: power 10
         * triggers on the 16th view, then patron 20 on every 21st view after it.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            WallpaperActivity.this.viewCount = WallpaperActivity.this.viewCount + 1;
            // The cached JSON is parsed on every call; when nothing is cached, config is null and
            // the ad check is skipped.
            WallpaperActivity.this.config = new Gson().fromJson(WallpaperActivity.this.settings.getString("kirit", WallpaperActivity.this.emptyString), RemoteConfig.class);
            if (WallpaperActivity.this.config != null) {
                if (WallpaperActivity.this.adapterTriggers == 0) {
                    if (this.activity.viewCount - 5 > WallpaperActivity.this.config.power) {
                        this.activity.imports();
                        this.activity.viewCount = 0;
                        WallpaperActivity.this.adapterTriggers = WallpaperActivity.this.adapterTriggers + 1;
                    }
                } else if (this.activity.viewCount > WallpaperActivity.this.config.patron) {
                    this.activity.imports();
                    this.activity.viewCount = 0;
                    WallpaperActivity.this.adapterTriggers = WallpaperActivity.this.adapterTriggers + 1;
                }
            }
            // Recycled views are reused so scrolling does not inflate a new ImageView for every
            // position.
            if (convertView == null) {
                imageView = (ImageView) this.inflater.inflate(R.layout.harishankar, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }
            int resId = this.activity.thumbIds.get(position).intValue();
            imageView.setImageResource(resId);
            Drawable drawable = imageView.getDrawable();
            // A resource that cannot be turned into a drawable leaves the view empty and writes a
            // log entry instead of failing.
            if (drawable != null) {
                drawable.setDither(true);
            } else {
                Log.e("something", String.format("winters", Integer.valueOf(resId), Integer.valueOf(position)));
            }
            return imageView;
        }
    }
}
