package com.ixlerel.dev15211.app138894;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * True when an installed app takes a photo through the "set as" chooser (ACTION_ATTACH_DATA).
     */
    public static boolean useChooser() {
        Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        return !packageManager().queryIntentActivities(setAs, 0).isEmpty();
    }

    /**
     * True when the system's wallpaper picker exists to fall back on.
     */
    public static boolean hasFallback() {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(packageManager()) != null;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void openFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static PackageManager packageManager() {
        return AndromoApplication.getAppContext().getPackageManager();
    }
}
