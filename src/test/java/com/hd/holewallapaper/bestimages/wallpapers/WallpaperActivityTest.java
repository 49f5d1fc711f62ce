package com.hd.holewallapaper.bestimages.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    @Test
    public void startReadsSettingsAndFillsGallery() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.hd.holewallapaper.bestimages.wallpapers");
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class, launch).setup().get();

        SharedPreferences settings = activity.getSharedPreferences("upgrades", 0);
        assertEquals("drawable", settings.getString("emission", null));
        assertEquals(1, settings.getLong("jets", 0));
        assertNotNull(settings.getString("kirit", null));
        Gallery gallery = activity.findViewById(R.id.exams);
        assertEquals(4, gallery.getAdapter().getCount());
    }
}
