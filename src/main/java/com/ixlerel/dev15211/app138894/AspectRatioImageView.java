/*
 * An ImageView whose measured size follows its drawable's aspect ratio. The constructor reads
 * flags for fitting the width, the height or both, plus an optional ancestor id with width and
 * height ratios. onMeasure starts from the space offered by the measure specs minus padding and
 * may shrink it to a fraction of the named ancestor's size. It then derives exact sizes from the
 * drawable's intrinsic dimensions and hands them to ImageView's own measuring. With no drawable,
 * no fit flag or no usable intrinsic size, it falls back to the given specs.
 */
package com.ixlerel.dev15211.app138894;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    /**
     * Constructor
     */
    public AspectRatioImageView(Context a_context, AttributeSet a_attributes) {
        this(a_context, a_attributes, 0);
    }

    /**
     * Constructor
     */
    public AspectRatioImageView(Context a_context, AttributeSet a_attributes, int a_defaultStyle) {
        super(a_context, a_attributes, a_defaultStyle);

        // Styled attributes are read by index: 0 is a flag value, 1 the height ratio, 2 the
        // ancestor id and 3 the width ratio. With every default in place the view measures like a
        // plain ImageView.
        TypedArray attr = a_context.obtainStyledAttributes(a_attributes, R.styleable.AspectRatioImageView, a_defaultStyle, 0);

        // Bit 0x1 turns on fitWidth and bit 0x2 turns on fitHeight, so a value of 3 sets both.
        fitWidth = (attr.getInt(0, 0) & 0x1) == 0x1;
        fitHeight = (attr.getInt(0, 0) & 0x2) == 0x2;
        // A value of -1 means no ancestor was named, which turns off the ancestor lookup in
        // onMeasure.
        parentViewId = attr.getResourceId(2, -1);
        widthRatio = attr.getFloat(3, 1.0f);
        heightRatio = attr.getFloat(1, 1.0f);

        // The TypedArray is released once every value has been copied into the final fields, so
        // nothing may read from it after this point.
        attr.recycle();
    }

    /**
     * Overrides {@link android.widget.ImageView#onMeasure(int, int)} to enforce image ratio measurement.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        final int paddings = getPaddingLeft() + getPaddingRight();
        final int paddingsVertical = getPaddingTop() + getPaddingBottom();

        // This is the available content area. With an UNSPECIFIED spec the size can be 0, so these
        // values may come out negative.
        double width = widthSpecSize - paddings;
        double height = heightSpecSize - paddingsVertical;

        // The ancestor cap applies only when an id is set and at least one ratio differs from 1.
        if (parentViewId != -1 && (widthRatio != 1.0d || heightRatio != 1.0d)) {
            ViewParent parentView = getParent();
            while (parentView != null) {
                // The walk up ends at the first parent that is not a View, such as the window
                // root, or at the matching ancestor.
                if (!(parentView instanceof View)) {
                    break;
                }

                if (((View)parentView).getId() == parentViewId) {
                    ViewGroup.LayoutParams layoutParams = ((View) parentView).getLayoutParams();
                    if (layoutParams != null) {
                        // A positive, explicit layout size is used first. MATCH_PARENT and
                        // WRAP_CONTENT are negative constants, so they fall back to the ancestor's
                        // last measured size.
                        double enforcedWidth = layoutParams.width > 0 ? layoutParams.width : ((View) parentView).getMeasuredWidth();
                        double calculatedWidth = enforcedWidth * widthRatio - paddings;

                        double enforcedHeight = layoutParams.height > 0 ? layoutParams.height : ((View) parentView).getMeasuredHeight();
                        double calculatedHeight = enforcedHeight * heightRatio - paddingsVertical;

                        // The cap only ever shrinks the space. Example: an ancestor 1000 px wide,
                        // a width ratio of 0.5 and padding of 20 give 480, so an offered 680
                        // becomes 480 while an offered 400 stays 400. A non-positive result is
                        // ignored.
                        if (calculatedWidth > 0 && width > calculatedWidth) {
                            width = calculatedWidth;
                        }

                        if (calculatedHeight > 0 && height > calculatedHeight) {
                            height = calculatedHeight;
                        }
                    }
                    // The search stops at the first matching ancestor, whether or not that
                    // ancestor had layout params.
                    break;
                }

                parentView = parentView.getParent();
            }
        }

        final Drawable drawable = getDrawable();
        if (drawable != null) {
            if (fitWidth && fitHeight) {
                final double intrinsicWidth = drawable.getIntrinsicWidth();
                final double intrinsicHeight = drawable.getIntrinsicHeight();

                if (intrinsicWidth > 0 && intrinsicHeight > 0) {

                    // These locals shadow the ratio fields. Here they are the scale factors from
                    // the intrinsic size to the available size.
                    final double widthRatio = Math.abs(width / intrinsicWidth);
                    final double heightRatio = Math.abs(height / intrinsicHeight);
                    // Example: space 300x400, drawable 100x50 gives factors 3 and 8. The smaller
                    // one, 3, yields 300x150 plus padding. A side left unspecified (as in a
                    // scrolling parent) gives no bound, so the other side's factor is used.
                    final double ratio = heightSpecMode == MeasureSpec.UNSPECIFIED ? widthRatio
                            : widthSpecMode == MeasureSpec.UNSPECIFIED ? heightRatio : Math.min(widthRatio, heightRatio);

                    // Adding 0.5 before the int cast rounds to the nearest pixel when sizes are
                    // non-negative. Both specs are EXACTLY, so ImageView takes them as given.
                    final int measureSpecWidth = MeasureSpec.makeMeasureSpec((int) (intrinsicWidth  * ratio + 0.5f) + paddings, MeasureSpec.EXACTLY);
                    final int measureSpecHeight = MeasureSpec.makeMeasureSpec((int) (intrinsicHeight * ratio + 0.5f) + paddingsVertical, MeasureSpec.EXACTLY);
                    super.onMeasure(measureSpecWidth, measureSpecHeight);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec); // Fallback
                }
            } else if (fitWidth) {
                final double intrinsicWidth = drawable.getIntrinsicWidth();
                if (intrinsicWidth > 0) {

                    final double intrinsicHeight = drawable.getIntrinsicHeight();
                    // The height follows the width. Example: 300 px wide with a 100x50 drawable
                    // gives a height of 150 plus vertical padding, and the width spec passes
                    // through unchanged.
                    final int heightSpecLayout = MeasureSpec.makeMeasureSpec( (int) (width * intrinsicHeight / intrinsicWidth + 0.5f) + paddingsVertical, MeasureSpec.EXACTLY);
                    super.onMeasure(widthMeasureSpec, heightSpecLayout);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec); // Fallback
                }
            }  else if (fitHeight) {
                final double intrinsicHeight = drawable.getIntrinsicHeight();
                if (intrinsicHeight > 0) {

                    final double intrinsicWidth = drawable.getIntrinsicWidth();
                    // This mirrors the width case. Example: 400 px high with a 100x50 drawable
                    // gives a width of 800 plus horizontal padding, and the height spec passes
                    // through unchanged.
                    final int widthSpecLayout = MeasureSpec.makeMeasureSpec( (int) (height * intrinsicWidth / intrinsicHeight + 0.5f) + paddings, MeasureSpec.EXACTLY);
                    super.onMeasure(widthSpecLayout, heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec); // Fallback
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec); // Fallback
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec); // Fallback
        }
    }

    /**
     * These fields are set once from attributes in the constructor. The ratios default to 1.0 and
     * take effect only when parentViewId is not -1.
     */
    private final boolean fitWidth;
    private final boolean fitHeight;
    private final int parentViewId;
    private final double widthRatio;
    private final double heightRatio;

}
