/*
 * Checks, for every gallery activity, that sharing the photo at position 1 from the options menu
 * and from the photo's long-press menu starts a chooser around an ACTION_SEND intent. That
 * intent's content URI, under the app's FileProvider authority, must read back the same bytes as
 * the photo's asset. A third check covers a failed copy: if the photo cannot be copied into the
 * files folder, nothing is started. The static helpers read, pickFromContextMenu and
 * chosenImageIntent are package-visible, and WallpaperTest reuses them. The @Before step runs
 * before each test opens its activity.
 */
package com.ixlerel.dev15211.app138894;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class ShareTest {

    /**
     * The runner builds one instance per gallery class, and name "{0}" labels each run with that
     * class.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return GalleryPagesTest.galleries();
    }

    private final Class<? extends Activity> gallery;

    public ShareTest(Class<? extends Activity> gallery) {
        this.gallery = gallery;
    }

    /** FileProvider keeps the first files folder it saw for good; each test of the host has its own. */
    @Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        // sCache is a private static map with no public reset, so reflection is the only way to
        // empty it; it must be cleared before the activity is opened.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static byte[] read(InputStream in) throws IOException {
        // try-with-resources closes the given stream even when copying fails, so callers can pass
        // a freshly opened stream inline.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }

    /** Long-presses the photo of the page and picks the context-menu item with the title. */
    static void pickFromContextMenu(Activity activity, int position, int itemTitle) {
        GalleryPagesTest.page(activity, position).findViewById(R.id.photo).performLongClick();
        // Robolectric shows the context menu opened by the long press as an AlertDialog list, so
        // the latest dialog is that menu.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are matched by their text, not their position, so a reordered menu still
            // works; if no item matches, the method throws AssertionError.
            if (items.getAdapter().getItem(i).toString().equals(activity.getString(itemTitle))) {
                // A null view and id 0 are enough to fire the item's click handler at position i.
                items.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError("no context-menu item " + activity.getString(itemTitle));
    }

    /** Checks that the next started activity is a chooser with the title around an image intent with the action, and returns that intent. */
    static Intent chosenImageIntent(Activity activity, int title, String action) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the real intent in EXTRA_INTENT; the later checks apply to that
        // inner intent.
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        assertEquals("image/*", target.getType());
        return target;
    }

    private static void assertSharesSecondPhoto(Activity activity) throws IOException {
        Intent send = chosenImageIntent(activity, R.string.share_using, Intent.ACTION_SEND);
        // Without the read grant the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.ixlerel.dev15211.app138894.provider", stream.getAuthority());

        // Comparing with the asset at position 1 shows that the URI serves a full copy of the
        // current photo and not of another page.
        assertArrayEquals(read(activity.getAssets().open(GalleryPagesTest.photoPath(activity, 1))), read(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void sharesACopyOfTheCurrentPhotoFromBothMenus() throws IOException {
        Activity activity = GalleryPagesTest.open(gallery, 1).get();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        assertSharesSecondPhoto(activity);

        // The first chooser intent was already removed by assertSharesSecondPhoto, so the second
        // check sees only the context menu's own chooser.
        pickFromContextMenu(activity, 1, R.string.photo_context_menu_share);
        assertSharesSecondPhoto(activity);
    }

    @Test
    public void sharesNothingWhenThePhotoCannotBeCopied() throws IOException {
        Activity activity = GalleryPagesTest.open(gallery, 1).get();
        // The copy has nowhere to go: the files folder is a plain file.
        File files = activity.getFilesDir();
        // Children go first because File.delete fails on a folder that is not empty; this assumes
        // every entry is a file or an empty folder.
        for (File file : files.listFiles()) {
            assertTrue(file.delete());
        }
        // With a plain file where the files folder should be, any attempt to write into it fails.
        assertTrue(files.delete() && files.createNewFile());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        // No started activity means the share is dropped without a chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
