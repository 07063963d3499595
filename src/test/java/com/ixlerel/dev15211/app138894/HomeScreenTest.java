/*
 * Robolectric tests of the home screen: each of its three tiles opens its own gallery activity,
 * the gallery shows an up arrow and its title, and up goes back home. Two more tests check the
 * grid's column count on the default screen and on a wide one. startHome builds the activity and
 * runs its pending main-looper work before handing back the grid, and it returns the activity
 * through a one-element array.
 */
package com.ixlerel.dev15211.app138894;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Order matters: tile i must open GALLERIES[i], and the title array in the loop is indexed the
     * same way.
     */
    private static final Class<?>[] GALLERIES = {
            Photogallery_1579974059_6b583cd6a8_Content.class,
            Photogallery_1580020332_5ac1618149_Content.class,
            Photogallery_1580088036_e4a8272cb3_Content.class};

    private static RecyclerView startHome(HomeActivity[] home) {
        home[0] = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the tasks queued on the main looper, so work posted during setup has happened
        // before callers read the grid's children.
        shadowOf(home[0].getMainLooper()).idle();
        return home[0].findViewById(R.id.gallery_grid);
    }

    @Test
    public void eachTileOpensItsGalleryAndUpReturnsHome() {
        HomeActivity[] home = new HomeActivity[1];
        RecyclerView grid = startHome(home);
        // getChildCount counts only attached children, so 3 means all three tiles are bound and on
        // screen.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < GALLERIES.length; i++) {
            grid.getChildAt(i).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            Intent opened = shadowOf(home[0]).getNextStartedActivity();
            assertEquals(GALLERIES[i].getName(), opened.getComponent().getClassName());

            // Starting the gallery with the tile's own intent mirrors the real launch; the cast
            // gives access to the support action bar.
            AndromoActivity gallery = (AndromoActivity) Robolectric.buildActivity(GALLERIES[i].asSubclass(Activity.class), opened).setup().get();
            ActionBar bar = gallery.getSupportActionBar();
            assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            assertEquals(gallery.getString(new int[] {
                    R.string.Photogallery_1579974059_6b583cd6a8_activity_title,
                    R.string.Photogallery_1580020332_5ac1618149_activity_title,
                    R.string.Photogallery_1580088036_e4a8272cb3_activity_title}[i]), bar.getTitle());
            // clickMenuItem on android.R.id.home acts like pressing the up arrow and returns true
            // only if the activity handled it.
            assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
            Intent up = shadowOf(gallery).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), up.getComponent().getClassName());
            // Finishing shows that up closes the gallery as well as starting home.
            assertTrue(gallery.isFinishing());
        }
    }

    @Test
    public void phoneKeepsTheGivenColumnCount() {
        RecyclerView grid = startHome(new HomeActivity[1]);
        assertEquals(2, ((ColumnGridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp")
    public void wideScreenAddsColumnsUntilTheirWidthMovesAwayFromTheBase() {
        RecyclerView grid = startHome(new HomeActivity[1]);
        // Base 360 px over 2 columns is 180; 1200 px in 7 columns is 171, closer than 6 (200) or 8 (150).
        assertEquals(1200, grid.getWidth());
        assertEquals(7, ((ColumnGridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }
}
