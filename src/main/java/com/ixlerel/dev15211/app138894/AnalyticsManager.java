package com.ixlerel.dev15211.app138894;

import android.content.Context;

/**
 * Stand-in for the analytics service, which this build does not have: it sends nothing and only
 * keeps whether analytics is running.
 */
public final class AnalyticsManager {

    private static boolean enabled;

    private AnalyticsManager() {
    }

    public static void initialize(Context context) {
        enabled = true;
    }

    public static void shutdown() {
        enabled = false;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
