package com.ixlerel.dev15211.app138894;

import android.content.Context;
import android.util.TypedValue;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * The colour that the context's theme gives the attribute.
     */
    public static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    /**
     * True on a screen whose smallest width is at least 600dp, such as a tablet's.
     */
    public static boolean isWideScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The width, in pixels, of the phone screen that the layouts are made for.
     */
    public static int getBaseScreenWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.base_screen_width);
    }
}
