package android.app.wallpaper;

/**
 * Stand-in for a platform class of a later Android release than the one the tests run: Robolectric's
 * wallpaper shadow names it, so WallpaperManager cannot load without it. It holds nothing.
 */
public final class WallpaperDescription {
}
