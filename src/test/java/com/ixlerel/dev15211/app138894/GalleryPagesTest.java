/*
 * Parameterized Robolectric tests, run once per gallery activity. They check which page a gallery
 * opens on, that a left swipe moves forward, and that the captions item applies to every page and
 * survives recreation. The helpers find the pager, find a live page's view by matching its title
 * text against the gallery's title array, and load resource arrays whose names come from the
 * activity's class name with _Content replaced by a suffix. open idles the main looper after setup
 * so the pager's fragments exist before a test looks for them.
 */
package com.ixlerel.dev15211.app138894;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryPagesTest {

    /**
     * The {0} name labels each run with its gallery class.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return Arrays.asList(new Object[][] {
                {Photogallery_1579974059_6b583cd6a8_Content.class},
                {Photogallery_1580020332_5ac1618149_Content.class},
                {Photogallery_1580088036_e4a8272cb3_Content.class}});
    }

    /**
     * Position in this array gives each gallery's folder number: entry i maps to gallery_i in
     * photoPath.
     */
    private static final String[] GALLERY_NAMES = {
            "Photogallery_1579974059_6b583cd6a8", "Photogallery_1580020332_5ac1618149", "Photogallery_1580088036_e4a8272cb3"};

    private final Class<? extends Activity> gallery;

    public GalleryPagesTest(Class<? extends Activity> gallery) {
        this.gallery = gallery;
    }

    static <T extends Activity> ActivityController<T> open(Class<T> gallery, Integer index) {
        Intent intent = new Intent();
        // With no extra the gallery starts at page 0; with the extra it starts at the given index,
        // as the first test checks.
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        ActivityController<T> controller = Robolectric.buildActivity(gallery, intent).setup();
        shadowOf(controller.get().getMainLooper()).idle();
        return controller;
    }

    static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.pager);
    }

    /** The view of the live page at the position. */
    static View page(Activity activity, int position) {
        // Only fragments already in the support manager are searched. page therefore returns null
        // for a position whose fragment has not been made, as the recreation test expects.
        for (Fragment fragment : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            String title = ((TextView) fragment.getView().findViewById(R.id.photo_title)).getText().toString();
            // Matching by title picks the first fragment whose title equals the title at that
            // position.
            if (title.equals(array(activity, "_photo_titles")[position])) {
                return fragment.getView();
            }
        }
        return null;
    }

    static String[] array(Activity activity, String suffix) {
        // For example, Photogallery_1580020332_5ac1618149_Content with the suffix _photo_titles
        // resolves the array named Photogallery_1580020332_5ac1618149_photo_titles.
        String name = activity.getClass().getSimpleName().replace("_Content", suffix);
        return activity.getResources().getStringArray(activity.getResources().getIdentifier(name, "array", activity.getPackageName()));
    }

    /** The asset path of the gallery's photo at the position. */
    static String photoPath(Activity activity, int position) {
        String gallery = activity.getClass().getSimpleName().replace("_Content", "");
        // For the second gallery indexOf gives 1, so the path is
        // Photogallery_1580020332_5ac1618149/gallery_1/ followed by that gallery's file name.
        int folder = Arrays.asList(GALLERY_NAMES).indexOf(gallery);
        return gallery + "/gallery_" + folder + "/" + array(activity, "_photo_files")[position];
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void swipeLeft(ViewPager pager) {
        long start = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // Four points from 90% down to 10% of the width, 10 ms apart, make a fast leftward drag
        // long enough to move the pager to the next page.
        float[] xs = {pager.getWidth() * 0.9f, pager.getWidth() * 0.7f, pager.getWidth() * 0.4f, pager.getWidth() * 0.1f};
        for (int i = 0; i < xs.length; i++) {
            // The first event is DOWN, the last UP, and the two between are MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(start, start + i * 10, action, xs[i], y, 0);
            pager.dispatchTouchEvent(event);
            event.recycle();
        }
        // The pager scrolls as it is drawn, which the host does not do by itself.
        for (int frame = 0; frame < 60; frame++) {
            // Sixty frames of 16 ms give the scroll almost a second of clock time to settle.
            shadowOf(pager.getContext().getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        // Runs whatever is still queued once the scroll frames are done.
        shadowOf(pager.getContext().getMainLooper()).idle();
    }

    @Test
    public void opensAtTheGivenPageAndSwipesToTheNext() {
        // With no index the gallery starts at page 0.
        Activity first = open(gallery, null).get();
        assertEquals(0, pager(first).getCurrentItem());

        Activity activity = open(gallery, 1).get();
        ViewPager pager = pager(activity);
        assertEquals(1, pager.getCurrentItem());
        View page = page(activity, 1);
        assertEquals(array(activity, "_photo_titles")[1], text(page, R.id.photo_title));
        assertEquals(array(activity, "_photo_captions")[1], text(page, R.id.photo_caption));
        assertNotNull(((android.widget.ImageView) page.findViewById(R.id.photo)).getDrawable());

        ((PhotoViewPager) pager).currentPageView = page;
        // currentPageView is set by hand first, so finding it null after the swipe shows the
        // gallery cleared it when the page changed.
        swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());
        assertNull(((PhotoViewPager) pager).currentPageView);
        // Page 2's fragment exists once the pager has moved to it.
        assertEquals(array(activity, "_photo_captions")[2], text(page(activity, 2), R.id.photo_caption));
    }

    @Test
    public void captionsToggleAndSurviveRecreation() {
        ActivityController<? extends Activity> controller = open(gallery, null);
        Activity activity = controller.get();
        // After open, pages 0 and 1 are live, and page 1 is off screen.
        View current = page(activity, 0).findViewById(R.id.caption_panel);
        View other = page(activity, 1).findViewById(R.id.caption_panel);
        assertEquals(View.VISIBLE, current.getVisibility());

        // The captions item hides every caption, but only the page on screen fades. That is why
        // only it has an animation.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
        assertEquals(View.GONE, current.getVisibility());
        assertNotNull(current.getAnimation());
        assertEquals(View.GONE, other.getVisibility());
        assertNull(other.getAnimation());

        // Page 2 is made only after the recreation, from the state kept under "CaptionState".
        controller.recreate();
        // recreate makes a new activity instance, so every lookup is done again on it.
        activity = controller.get();
        shadowOf(activity.getMainLooper()).idle();
        // Null here proves that page 2, checked after the swipe, is a page made after recreation.
        assertNull(page(activity, 2));
        assertEquals(View.GONE, page(activity, 0).findViewById(R.id.caption_panel).getVisibility());
        swipeLeft(pager(activity));
        assertEquals(View.GONE, page(activity, 2).findViewById(R.id.caption_panel).getVisibility());

        // Toggling again must show captions on all three pages, including the one made after
        // recreation.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
        for (int position = 0; position < 3; position++) {
            assertEquals(View.VISIBLE, page(activity, position).findViewById(R.id.caption_panel).getVisibility());
        }
    }
}
