/*
 * Tests, for every gallery activity, the "set as wallpaper" flow on the photo at position 1. It
 * asks for storage permission with request code 2, or first shows a rationale dialog. It exports
 * the photo into a folder under the public Pictures directory, registers it in the media store and
 * offers it through an ACTION_ATTACH_DATA chooser, numbering a second export. When no app takes
 * the chooser, it sets the wallpaper itself or opens a wallpaper picker. The wallpaper item is
 * left out where wallpaper is unsupported. Each test calls openSecondPhoto first, because the
 * other helpers read the activity field it sets.
 */
package com.ixlerel.dev15211.app138894;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * This one array is both granted to the app and compared with the permissions the activity
     * requests.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return GalleryPagesTest.galleries();
    }

    private final Class<? extends Activity> gallery;
    private Activity activity;

    public WallpaperTest(Class<? extends Activity> gallery) {
        this.gallery = gallery;
    }

    @Before
    public void registerMediaStore() {
        // Runs before every test, so each test gets a newly registered MediaStoreStub whose
        // in-memory images table starts empty.
        Robolectric.setupContentProvider(MediaStoreStub.class, "media");
    }

    private void openSecondPhoto(boolean granted) {
        if (granted) {
            // The grant comes before opening, so the permission already holds when the menu item
            // is pressed.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        activity = GalleryPagesTest.open(gallery, 1).get();
    }

    private void pressSetAsWallpaper() {
        assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
    }

    /** Checks the started "set as" chooser and returns the path of the exported photo that it offers. */
    private String offeredPhoto() throws IOException {
        Intent setAs = ShareTest.chosenImageIntent(activity, R.string.set_as_chooser_title, Intent.ACTION_ATTACH_DATA);
        // The type is checked twice: as the intent's own type in chosenImageIntent, and here as
        // the "mimeType" extra.
        assertEquals("image/*", setAs.getStringExtra("mimeType"));
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Masking keeps only the two grant bits, so the check holds whatever other flags are set.
        assertEquals(grants, setAs.getFlags() & grants);
        Uri media = setAs.getData();
        assertEquals("media", media.getAuthority());
        // MediaStoreStub.insert appends the new row id to the URI, so the last path segment is the
        // _ID whose DATA column holds the exported file's path.
        try (Cursor row = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media._ID + "=?", new String[] {media.getLastPathSegment()}, null)) {
            assertTrue(row.moveToFirst());
            String path = row.getString(row.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            byte[] asset = ShareTest.read(activity.getAssets().open(GalleryPagesTest.photoPath(activity, 1)));
            assertArrayEquals(asset, ShareTest.read(new FileInputStream(path)));
            // The grandparent check puts the file exactly one folder below Pictures; only the name
            // is returned, for the numbering checks.
            assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), new File(path).getParentFile().getParentFile());
            return new File(path).getName();
        }
    }

    @Test
    public void grantedRequestExportsThePhotoAndOffersItToSetAs() throws IOException {
        openSecondPhoto(false);
        pressSetAsWallpaper();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Clears anything started before the grant, so offeredPhoto sees only the chooser started
        // after the result.
        shadowOf(activity).clearNextStartedActivities();

        // The shadow grants the permission as well as the result array reporting it, so a
        // permission check made after the result also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("wallpaper.jpg", offeredPhoto());
    }

    @Test
    public void deniedRequestDoesNothing() {
        openSecondPhoto(false);
        pressSetAsWallpaper();
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        // An empty Pictures folder shows that nothing was exported.
        assertEquals(0, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
    }

    @Test
    public void rationaleRequestsOnlyOnOk() {
        // With the rationale flag set, pressing the item shows the explanation dialog instead of
        // requesting straight away.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        openSecondPhoto(false);
        // Cancel comes first: the assertNull at the start of the second pass proves it requested
        // nothing, and after OK the final check finds request code 2.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertNull(shadowOf(activity).getLastRequestedPermission());
            pressSetAsWallpaper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.file_save_permission_request),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            ((AlertDialog) dialog).getButton(button).performClick();
            // Lets work posted by the button's click handler run before the next pass.
            shadowOf(activity.getMainLooper()).idle();
        }
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void secondExportTakesTheNextFreeName() throws IOException {
        openSecondPhoto(true);
        pressSetAsWallpaper();
        assertEquals("wallpaper.jpg", offeredPhoto());
        ShareTest.pickFromContextMenu(activity, 1, R.string.photo_context_menu_wallpaper);
        // wallpaper.jpg still exists from the first export, so the second one gets "1" added
        // before the extension.
        assertEquals("wallpaper1.jpg", offeredPhoto());
    }

    @Test
    public void setsTheWallpaperItselfWhenNoAppTakesTheChooser() {
        // checkActivities(true) makes startActivity throw when no activity resolves, which stands
        // for no app taking the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        openSecondPhoto(true);
        pressSetAsWallpaper();
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // No toast yet: the success toast waits for the wallpaper-changed broadcast.
        assertEquals(0, ShadowToast.shownToastCount());

        // Two broadcasts but one toast, so the success message appears only once per set.
        for (int broadcast = 0; broadcast < 2; broadcast++) {
            activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(activity.getMainLooper()).idle();
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensTheWallpaperPickerWhenNoAppTakesTheChooser() throws Exception {
        // The picker answers only ACTION_SET_WALLPAPER in the default category, so the chooser
        // still fails while the picker intent resolves.
        ComponentName picker = new ComponentName("com.example.wallpapers", "com.example.wallpapers.Picker");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(picker);
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(picker, setWallpaper);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        openSecondPhoto(true);
        pressSetAsWallpaper();
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
        // No bitmap: the picker path replaces setting the wallpaper directly.
        assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void wallpaperItemsAreLeftOutWhereWallpaperIsUnsupported() {
        // Turned off before the activity opens, so the options menu is built without the item; the
        // captions check shows that the menu itself was still built.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsWallpaperSupported(false);
        openSecondPhoto(true);
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.captions));
    }
}
