/*
 * Grid layout manager that raises its column count on wide screens, so that columns stay close to
 * the width they would have on a base-width screen. On attach it keeps a weak reference to the
 * RecyclerView and recomputes the span count. If the view has no width yet, a one-shot layout
 * listener repeats the computation after layout. setSpanCount is overridden so that the spanCount
 * field mirrors the last count set.
 */
package com.ixlerel.dev15211.app138894;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * This is the starting point for each recalculation. setSpanCount updates it, so a count
     * chosen earlier becomes the base for the next calculation.
     */
    protected int spanCount;

    protected final int calculateSpanCount(int currentSpanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return currentSpanCount;
        } else if (recyclerView.getWidth() == 0) {
            final ViewTreeObserver observer = recyclerView.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new GlobalLayoutListener(recyclerView));
            return currentSpanCount;
        } else {
            Context context = recyclerView.getContext();
            if (!DisplayUtils.isWideScreen(context)) {
                return currentSpanCount;
            }
            final int totalSpace = recyclerView.getWidth();
            // The target column width is the width the current count gives on the base screen
            // width.
            final int minColumnWidth = DisplayUtils.getBaseScreenWidth(context) / currentSpanCount;
            final int spanCountLimit = 9;
            int preferredColumnSpanCount = currentSpanCount;
            int minWidthDifference = Integer.MAX_VALUE;
            int maxWidthDifference = minWidthDifference;
            // Tries the current count and up to 8 higher counts. Example: a base width of 360 and
            // a count of 2 give a target of 180. On an 800 px view, 2, 3, 4 and 5 columns are 400,
            // 266, 200 and 160 wide, with differences of 220, 86, 20 and 20, so 4 is kept. Then 6
            // columns at 133 wide (difference 47) rises past the previous step, which ends the
            // search with 4.
            for (int i = 0; i < spanCountLimit; i++) {
                int possibleColumnSpanCount = currentSpanCount + i;
                int width = totalSpace / possibleColumnSpanCount;
                final int widthDifference = Math.abs(width - minColumnWidth);
                if (widthDifference < minWidthDifference) {
                    minWidthDifference = widthDifference;
                    preferredColumnSpanCount = possibleColumnSpanCount;
                } else if (widthDifference > maxWidthDifference) {
                    return preferredColumnSpanCount;
                }
                // maxWidthDifference holds the previous step's difference, not a maximum.
                maxWidthDifference = widthDifference;
            }
            return preferredColumnSpanCount;
        }
    }

    /**
     * The reference is weak so the manager does not keep a detached RecyclerView alive. It is
     * cleared on detach, and calculateSpanCount then keeps the current count.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);


    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        int spanCount = calculateSpanCount(this.spanCount);
        setSpanCount(spanCount);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    protected final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * This reference is strong and lasts while the listener is registered, unlike
         * recyclerViewRef.
         */
        private RecyclerView recyclerView;

        public GlobalLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * Runs once: the listener unregisters itself and then recomputes the count for the
         * RecyclerView's current layout manager. That manager must be a GridLayoutManager, or the
         * cast fails.
         */
        @SuppressWarnings("deprecation")
        @SuppressLint("NewApi")
        @Override
        public final void onGlobalLayout() {
            // Before JELLY_BEAN only the older, deprecated removal method exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            GridLayoutManager layoutManager;
            layoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
            layoutManager.setSpanCount(calculateSpanCount(spanCount));
        }
    }

}
