/*
 * Robolectric tests that reach About and Settings through a gallery's options menu and check what
 * those screens show and do. openFromGallery clicks the menu item, checks that the started intent
 * names the expected class, then builds that screen from the same intent. The opt-out test relies
 * on AnalyticsManager's static flag persisting across the screens it opens, so each About screen
 * built afterwards reflects the checkbox's last state.
 */
package com.ixlerel.dev15211.app138894;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutAndSettingsTest {

    /** Picks the options item in a gallery and starts the screen that it opens. */
    private static <T extends Activity> T openFromGallery(int item, Class<T> screen) {
        // The third gallery is opened with no index extra, so it starts at its first page.
        Activity gallery = GalleryPagesTest.open(Photogallery_1580088036_e4a8272cb3_Content.class, null).get();
        assertTrue(shadowOf(gallery).clickMenuItem(item));
        // Robolectric records started activities instead of launching them, so the screen is built
        // by hand from the recorded intent.
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int noticeVisibility() {
        return openFromGallery(R.id.about, AndromoAboutActivity.class).findViewById(R.id.analytics_notice).getVisibility();
    }

    @Test
    public void aboutShowsTheAppsDetailsAndUpClosesIt() {
        AndromoAboutActivity about = openFromGallery(R.id.about, AndromoAboutActivity.class);
        ActionBar bar = about.getSupportActionBar();
        assertEquals("About Photo Galleries", bar.getTitle().toString());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The status bar colour is compared as an opaque ARGB int.
        assertEquals(0xFF388E3C, about.getWindow().getStatusBarColor());

        assertEquals("Version 1.0", text(about, R.id.app_version));
        Spanned developer = (Spanned) ((TextView) about.findViewById(R.id.app_developer)).getText();
        assertEquals("Developed by Sample Apps", developer.toString());
        // Only the first StyleSpan is checked; its range must cover the developer's name alone,
        // not the words before it.
        StyleSpan bold = developer.getSpans(0, developer.length(), StyleSpan.class)[0];
        assertEquals("Sample Apps", developer.subSequence(developer.getSpanStart(bold), developer.getSpanEnd(bold)).toString());
        assertEquals("Build version 5.1.2/2.0", text(about, R.id.build_version));
        assertEquals("Copyright © 2019", text(about, R.id.copyright));
        assertEquals(View.VISIBLE, about.findViewById(R.id.analytics_notice).getVisibility());

        // Up must finish the screen rather than start another.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void optOutCheckboxStopsAndRestartsAnalytics() {
        AppCompatActivity settings = openFromGallery(R.id.settings, AndromoSettingsActivity.class);
        AndromoPreferencesFragment preferences = (AndromoPreferencesFragment)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
        RecyclerView list = preferences.getListView();
        // Runs the work queued on the main looper so the preference list has its rows before
        // getChildAt is used.
        shadowOf(settings.getMainLooper()).idle();
        assertTrue(AnalyticsManager.isEnabled());

        // Row 0 is clicked as the opt-out checkbox. Clicking it must stop analytics, and a newly
        // opened About screen then hides its analytics notice.
        list.getChildAt(0).performClick();
        assertFalse(AnalyticsManager.isEnabled());
        assertEquals(View.GONE, noticeVisibility());

        // A second click restores both, which shows the switch works in both directions.
        list.getChildAt(0).performClick();
        assertTrue(AnalyticsManager.isEnabled());
        assertEquals(View.VISIBLE, noticeVisibility());
    }
}
