package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Stand-in for an Android 16 class that Robolectric's wallpaper shadow names but the SDK 35 jar
 * lacks; without it setWallpaper fails with NoClassDefFoundError.
 */
public final class WallpaperDescription {

    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
