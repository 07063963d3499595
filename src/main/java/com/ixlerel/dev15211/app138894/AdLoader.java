package com.ixlerel.dev15211.app138894;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which this build does not have: it loads no ads, and the ad layout
 * stays empty.
 */
public final class AdLoader {

    private AdLoader() {
    }

    public static void init(Context context) {
    }

    public static void load(Activity activity, LinearLayout adLayout, AdConfig.AdPlacements placement) {
    }
}
