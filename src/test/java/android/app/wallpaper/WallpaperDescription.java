package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this class of Android 16 in its methods, and SDK 35
 * lacks it, so WallpaperManager cannot load in tests without this empty placeholder.
 */
public final class WallpaperDescription {
}
