/*
 * Robolectric tests of the main wallpaper screen. A launch fills the "upgrades" settings and a
 * four-image gallery. Viewing, setting as wallpaper, downloading and sharing each act on the image
 * selected in that gallery. The static helpers are also used by the other test classes: they
 * launch the screen, read settings, resolve drawable names and drive the gallery selection.
 * Expected file names and content-value keys are built from settings rather than written out as
 * literals.
 */
package com.hd.holewallapaper.bestimages.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    /**
     * The permission the download button asks for, and that tests grant on the application shadow.
     */
    static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

    static WallpaperActivity launch() {
        // Starts the activity with the package's launcher intent, so it sees the same intent as a
        // start from the home screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.hd.holewallapaper.bestimages.wallpapers");
        return Robolectric.buildActivity(WallpaperActivity.class, launch).setup().get();
    }

    static String setting(String key) {
        // Returns null when the key is missing. Concatenating such a value gives the text "null",
        // so keys should be read only after a launch has written them.
        return RuntimeEnvironment.getApplication().getSharedPreferences("upgrades", 0).getString(key, null);
    }

    static int drawable(String name) {
        // Resolves a drawable by name in the app's package, giving 0 if there is none.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "drawable",
                "com.hd.holewallapaper.bestimages.wallpapers");
    }

    static String clintActivation(WallpaperActivity activity) {
        // The next started activity must be the result screen. Its "opposed" text identifies the
        // action: setting("venu") after setting the wallpaper, or setting("sincerely") plus the
        // file name after a download.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(clint.class.getName(), next.getComponent().getClassName());
        clint result = Robolectric.buildActivity(clint.class, next).setup().get();
        return ((TextView) result.findViewById(R.id.opposed)).getText().toString();
    }

    static void select(WallpaperActivity activity, int position) {
        Gallery gallery = activity.findViewById(R.id.exams);
        // setSelection alone does not settle the selection. The layout pass and the main-looper
        // idle let it take effect and its listener run before the position is checked.
        gallery.setSelection(position);
        gallery.layout(0, 0, 480, 200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(position, gallery.getSelectedItemPosition());
    }

    @Test
    public void startReadsSettingsAndFillsGallery() {
        WallpaperActivity activity = launch();

        SharedPreferences settings = activity.getSharedPreferences("upgrades", 0);
        // A launch must write these settings, give the gallery four items and show thumb_red
        // first.
        assertNotNull(settings.getString("sourcing", null));
        assertNotNull(settings.getString("user", null));
        assertEquals(1, settings.getLong("jets", 0));
        assertNotNull(settings.getString("kirit", null));
        Gallery gallery = activity.findViewById(R.id.exams);
        assertEquals(4, gallery.getAdapter().getCount());
        assertEquals(drawable("thumb_red"), shadowOf(((ImageView) gallery.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void selectingAThumbnailShowsItsFullImage() throws Exception {
        WallpaperActivity activity = launch();
        select(activity, 2);
        // The full image appears asynchronously, so this polls up to 200 times at 20 ms, about 4
        // seconds, idling the looper each round.
        for (int i = 0; i < 200 && ((ImageView) activity.findViewById(R.id.mohamad)).getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.mohamad)).getDrawable()).getBitmap();
        // The image for position 2 is 90 px wide, with pixel (5, 5) equal to 0xFF1E3CC8.
        assertEquals(90, shown.getWidth());
        assertEquals(0xFF1E3CC8, shown.getPixel(5, 5));
    }

    @Test
    public void setWallpaperSetsSelectedImageAndOpensResult() {
        WallpaperActivity activity = launch();
        select(activity, 1);

        // The click must set the selected image as the system wallpaper and then open the result
        // screen.
        activity.findViewById(R.id.apex).performClick();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(0xFF1E9628, wallpaper.getPixel(5, 5));
        assertEquals(setting("venu"), clintActivation(activity));
    }

    @Test
    public void downloadAsksPermissionThenSavesIntoDownloadsAndMediaStore() throws Exception {
        WallpaperActivity activity = launch();
        select(activity, 0);
        // The expected download name wraps the drawable name "wall_red" in four settings.
        String name = setting("pulled") + setting("learns") + "wall_red" + setting("staa") + setting("among");

        // The first click only asks for permission. A denied result (-1) starts nothing and writes
        // no file.
        activity.findViewById(R.id.disagree).performClick();
        assertEquals(WRITE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(0, new String[]{WRITE}, new int[]{-1});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name).exists());

        // After the grant and a granted result (0), a second click saves the raw bytes of
        // wall_red. It also inserts a MediaStore row with the file path, a setting("hereby")
        // wildcard type and a positive value under setting("examines").
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        activity.onRequestPermissionsResult(0, new String[]{WRITE}, new int[]{0});
        activity.findViewById(R.id.disagree).performClick();

        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        try (InputStream original = activity.getResources().openRawResource(drawable("wall_red"))) {
            assertArrayEquals(original.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(saved.getAbsolutePath(), insert.getContentValues().getAsString(setting("learns") + setting("star")));
        assertEquals(setting("hereby") + "/*", insert.getContentValues().getAsString(setting("phases")));
        assertTrue(insert.getContentValues().getAsLong(setting("examines")) > 0);
        assertEquals(setting("sincerely") + name, clintActivation(activity));
    }

    @Test
    public void shareSendsCachedPngThroughFileProvider() throws Exception {
        WallpaperActivity activity = launch();
        // The permission is granted up front, so the share click goes straight through.
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        select(activity, 3);

        // The click must open a chooser titled setting("shahid"). It wraps a PNG send intent whose
        // content URI uses the package name as authority and grants read access. The PNG is
        // written under a setting-named folder in the cache directory.
        activity.findViewById(R.id.ground).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(setting("shahid"), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.hd.holewallapaper.bestimages.wallpapers", uri.getAuthority());
        assertEquals("image/png", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File cached = new File(new File(activity.getCacheDir(), setting("designate")), setting("hereby") + setting("staa") + setting("bonnie"));
        Bitmap written = BitmapFactory.decodeFile(cached.getPath());
        assertEquals(0xFF7828A0, written.getPixel(5, 5));
        assertFalse(uri.getPath().isEmpty());
    }
}
