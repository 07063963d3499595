package com.ixlerel.dev15211.app138894;

import android.app.WallpaperManager;
import android.os.Build;

public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /**
     * True where the device has no wallpaper or does not let this user set one. Releases before
     * Android 7 cannot tell, and are taken to support it.
     */
    public static boolean isUnsupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager manager = WallpaperManager.getInstance(AndromoApplication.getAppContext());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
