package com.ixlerel.dev15211.app138894;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.Serializable;

/**
 * What a photo page needs from the app: the screen's size in pixels, beyond which a photo is not
 * worth decoding in full.
 */
public final class ViewerSettings implements Serializable {

    final int maxWidth;
    final int maxHeight;

    private ViewerSettings(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public static ViewerSettings from(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new ViewerSettings(metrics.widthPixels, metrics.heightPixels);
    }
}
