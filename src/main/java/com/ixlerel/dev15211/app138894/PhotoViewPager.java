package com.ixlerel.dev15211.app138894;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pager of a photo gallery.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * The view of the page on screen; the galleries clear it when another page is selected.
     */
    View currentPageView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
