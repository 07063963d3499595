package com.ixlerel.dev15211.app138894;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppInfo {

    private AppInfo() {
    }

    /**
     * The versionName of the app's manifest, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
