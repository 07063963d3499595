/*
 * Measures AspectRatioImageView holding a 100x50 bitmap under different fit attributes and measure
 * specs, then checks the size it picks. Every expected size follows from the 2:1 ratio: an exact
 * width of 300 gives a height of 150, and an exact height of 400 gives a width of 800. The second
 * test adds a cap taken from an ancestor found by id.
 */
package com.ixlerel.dev15211.app138894;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {

    /**
     * The activity is built but not created; it serves only as the context and source of
     * resources.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    /** A view with a 100x50 photo, measured in the given space. */
    private AspectRatioImageView measure(AttributeSet attributes, int widthSpec, int heightSpec) {
        AspectRatioImageView view = new AspectRatioImageView(activity, attributes);
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
        view.measure(widthSpec, heightSpec);
        return view;
    }

    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    private static AttributeSet fit(String fit) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.fit, fit).build();
    }

    @Test
    public void keepsThePhotosAspectRatio() {
        // UNSPECIFIED leaves the free dimension to the view, so only the ratio fixes it.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        AspectRatioImageView fitWidth = measure(fit("width"), exactly(300), unspecified);
        assertEquals(300, fitWidth.getMeasuredWidth());
        assertEquals(150, fitWidth.getMeasuredHeight());

        AspectRatioImageView fitHeight = measure(fit("height"), unspecified, exactly(400));
        assertEquals(800, fitHeight.getMeasuredWidth());
        assertEquals(400, fitHeight.getMeasuredHeight());

        // Scale factors 3 (width) and 8 (height): the smaller one wins.
        AspectRatioImageView fitBoth = measure(fit("width|height"), exactly(300), exactly(400));
        assertEquals(300, fitBoth.getMeasuredWidth());
        assertEquals(150, fitBoth.getMeasuredHeight());
    }

    @Test
    public void isCappedByAFractionOfTheAncestorWithTheGivenId() {
        // The ancestor gets the id that parentId names and a 1000x200 size through its layout
        // params. The 0.5 heightRatio is applied to that 200.
        FrameLayout ancestor = new FrameLayout(activity);
        ancestor.setId(R.id.gallery_grid);
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(1000, 200));
        FrameLayout parent = new FrameLayout(activity);
        ancestor.addView(parent);

        AspectRatioImageView view = measure(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fit, "width|height")
                .addAttribute(R.attr.parentId, "@id/gallery_grid")
                .addAttribute(R.attr.heightRatio, "0.5")
                .build(), exactly(300), exactly(400));
        // The first measure ran before the view had a parent. It is measured again once attached,
        // when the ancestor with that id can be found.
        parent.addView(view);
        view.measure(exactly(300), exactly(400));
        // Height is capped at half of 200: factors 3 and 2, so 2.
        assertEquals(200, view.getMeasuredWidth());
        // Both sides at scale 2 keep the 2:1 ratio: 200 by 100.
        assertEquals(100, view.getMeasuredHeight());
    }
}
