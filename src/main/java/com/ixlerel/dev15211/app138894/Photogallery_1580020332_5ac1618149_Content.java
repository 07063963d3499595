/*
 * Shows a swipeable full-screen gallery of photos bundled as app assets, one PhotoViewerFragment
 * per page, driven by three parallel string-array resources of file names, titles and captions.
 * The pager adapter builds fragments on demand and keeps weak references to them by position, so
 * the activity can push its shared caption-visibility flag to live pages when a page scrolls, is
 * selected or the captions option is toggled. Share copies the current asset into app-private
 * storage and sends it through a chooser with a provider URI. Set-as-wallpaper first passes a
 * storage-permission check, then either exports the asset to public Pictures storage and offers an
 * attach-data chooser, or streams it straight into WallpaperManager. A registered
 * wallpaper-changed receiver reads and clears the shared wallpaperPending flag to show a success
 * toast.
 */
package com.ixlerel.dev15211.app138894;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixlerel.dev15211.app138894.AdConfig.AdPlacements;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1580020332_5ac1618149_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one helper is shared by every instance of this activity; here only
     * isParentReachable uses it.
     */
    private static ParentNavigator navHelper = new ParentNavigator();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    int selectedIndex = -1;
    /**
     * Kept in a field because the rationale dialog's listener runs after checkStoragePermission
     * has returned and reads the code from here.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Computed once when the activity is constructed. It gates the wallpaper context and options
     * items, setAsWallpaper and launchSetAsChooser. It is also passed to exportPhoto as
     * renameBaseName, so exports for wallpaper use the base name "wallpaper".
     */
    private boolean wallpaperEnabled = (!WallpaperSupport.isUnsupported());
    private boolean shareEnabled = true;
    /**
     * Caption state used when there is no saved state; it also decides whether the options menu
     * keeps its captions item.
     */
    private boolean captionsDefault = true;

    /**
     * Final, so the same instance that onCreate registers is the one onDestroy unregisters.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperResultReceiver();
    /**
     * Set true just before a direct WallpaperManager write and cleared on IOException or when the
     * receiver reports a wallpaper change. The inner receiver reads it, so it is the only link
     * between the write and the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption state. getItem hands it to each new fragment, the page listeners and the
     * captions option push it to existing ones, and onSaveInstanceState stores it under
     * "CaptionState".
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Filled in onCreate before the adapter exists, because getItem passes it to every fragment it
     * creates.
     */
    private ViewerSettings viewerSettings = null;

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // During a drag, the page at position and the one to its right are both partly visible, so
        // both get the current caption state without animation. On the last page, position + 1
        // equals the page count and updateFragment's range check drops it.
        updateFragment(position, captionsVisible, false);
        updateFragment(position + 1, captionsVisible, false);
    }

    /**
     * Drops the pager's currentPageView before re-applying caption state to the page at position.
     */
    @Override
    public final void onPageSelected(final int position) {
        viewPager.currentPageView = null;
        updateFragment(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // The "material" argument is passed through unchanged; reachability is decided by
        // ParentNavigator.
        return navHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1580020332_5ac1618149_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Request code 2 is the wallpaper storage request started by checkStoragePermission. On a
        // grant, the wallpaper flow resumes for the page that is current when the result arrives.
        // A denial, or an empty result array from a cancelled request, does nothing.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(viewPager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem != -1) {
            // Group IDs are the ones onCreateContextMenu adds: 1 for wallpaper and 3 for share.
            // Group 2 is consumed without action. Any other group, or a current item of -1, falls
            // through to super.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        checkStoragePermission();
                    }
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareChooser(currentItem);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
                case 2:
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1580020332_5ac1618149_activity_title);
        // Restores the caption flag from "CaptionState", defaulting to true if the key is missing.
        // onRestoreInstanceState applies the same key again later.
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;
        viewerSettings = ViewerSettings.from(this);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here, before any wallpaper can be set, so the first pending write can already
        // be reported.
        registerReceiver(wallpaperReceiver, filter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // Converts a 16dp gap between pages to pixels with the display density; for example,
        // density 2.0 gives 32 px.
        viewPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // A missing extras bundle or index of -1 leaves the pager on page 0. Otherwise the pager
        // jumps to the requested page without animation.
        if (useIntentIndex) {
            final Bundle extras = getIntent().getExtras();
            final int index = extras != null ? extras.getInt("index_position", -1) : -1;
            if (index != -1) {
                viewPager.setCurrentItem(index, false);
            }
        }

        // Loads the content ad into contentAdLayout; onDelayedAdLoad repeats the same call when
        // the base class triggers a delayed load.
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        // The saved value overrides what onCreate set, using the same key and the same default of
        // true.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Calls super first, then adds the caption flag to the same bundle.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Items are added only for enabled features, and their group IDs, not item IDs, are what
        // onContextItemSelected switches on.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // The inflated menu loses the captions item when captionsDefault is false and the
            // wallpaper item when wallpapers are unsupported.
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // The share item is added in code after inflation, using R.id.share so that
            // onOptionsItemSelected handles it like an inflated item, and it is always shown as an
            // action.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share: {
                // Share builds its chooser for the page that is current now; a null chooser means
                // the copy or URI step failed, and nothing is started.
                Intent shareIntent = createShareChooser(viewPager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            }
            case R.id.set_as_wallpaper: {
                checkStoragePermission();
                return true;
            }
            case R.id.captions: {
                // Flips the shared flag and animates the change on the visible page. All other
                // positions still held in fragmentCache are updated without animation. Positions
                // whose weak reference is empty or cleared are skipped, and fragments created
                // later by getItem take the new captionsVisible.
                captionsVisible = !captionsVisible;
                int currentItem = viewPager.getCurrentItem();
                updateFragment(currentItem, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment cached = null;
                    final WeakReference<Fragment> ref = pagerAdapter.fragmentCache.get(i);
                    if (ref != null) {
                        cached = ref.get();
                    }
                    final PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != currentItem && fragment != null) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate; leaving it out would leak the receiver
        // past the activity's life.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected int getDetailOverridesResId() {
        // Swaps each unpinned detail style for its pinned counterpart; any other style ID is
        // returned unchanged.
        int styleId = super.getDetailOverridesResId();

        if (styleId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            styleId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (styleId == R.style.DetailOverrides_UnpinnedNoImage) {
            styleId = R.style.DetailOverrides_PinnedNoImage;
        }

        return styleId;
    }

    /**
     * Request code 2 must match the case in onRequestPermissionsResult. The rationale dialog
     * appears only when the platform asks for one. Its listener acts only on BUTTON_POSITIVE.
     */
    private void checkStoragePermission() {
        // Set before any branch so the dialog listener below sends the same code that
        // onRequestPermissionsResult expects.
        permissionRequestCode = 2;
        // When the permission is already granted, the request is skipped and the wallpaper is set
        // for the current page at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request),  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        switch (which) {
                            // The negative button also reaches this listener but matches no case,
                            // so cancelling makes no request.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Photogallery_1580020332_5ac1618149_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setAsWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * The same listener is attached to both buttons, so the listener must check which button was
     * pressed.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClick) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onClick)
                .setNegativeButton(android.R.string.cancel, onClick)
                .create()
                .show();
    }

    /**
     * Maps a pager index to an asset path under the gallery folder. An out-of-range index or a
     * blank array entry yields "". For example, entry "a.jpg" at index 0 gives
     * "Photogallery_1580020332_5ac1618149/gallery_1/a.jpg".
     */
    private String getPhotoPath(int clickedPosition) {
        String[] photoFileNames = getResources().getStringArray(R.array.Photogallery_1580020332_5ac1618149_photo_files);
        if (clickedPosition >= 0 && clickedPosition < photoFileNames.length) {
            String encodedPhotoName = photoFileNames[clickedPosition];
            if (!"".equals(encodedPhotoName)) {
                return "Photogallery_1580020332_5ac1618149" + "/" + "gallery_1" + "/" + encodedPhotoName;
            }
        }
        return "";
    }

    private Uri exportPhoto(int clickedPosition, boolean renameBaseName) {
        Uri uri = null;
        String filePath = getPhotoPath(clickedPosition);
        if (filePath != "") {
            uri = Uri.parse(filePath);
            if (uri != null) {
                File photoFile;
                String lastPathSegment = uri.getLastPathSegment();
                String baseName = lastPathSegment;
                // The extension keeps its dot; for example, "rose.png" gives ".png".
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                // With renaming on, repeated exports become wallpaper.png, wallpaper1.png and so
                // on through uniqueFileUrl.
                if (renameBaseName) {
                    baseName = "wallpaper";
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                    } else {
                        extension = ".jpg";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    extension = ".jpg";
                    baseName = "image";
                }
                // From FROYO on, the public Pictures directory comes from the platform API.
                // Earlier versions build the same path under the external storage root. Both use
                // the same subfolder name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    photoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Flower Wallpapers 4K");
                } else {
                    photoFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Flower Wallpapers 4K");
                }
                // Creates the whole folder chain if it is missing, so uniqueFileUrl and the copy
                // have a directory to write into.
                if (!photoFile.exists()) {
                    photoFile.mkdirs();
                }
                String exportUrl = photoFile.getAbsolutePath();
                if (exportUrl != null) {
                    exportUrl = uniqueFileUrl(exportUrl, baseName, extension);
                }
                if (exportUrl != null) {
                    uri = Uri.parse(exportUrl);
                    if (uri != null) {
                        photoFile = new File(uri.getPath());
                    } else {
                        photoFile = null;
                    }
                } else {
                    uri = null;
                    photoFile = null;
                }
                if (photoFile != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(filePath), photoFile);
                        // The scan broadcast lets MediaStore and gallery apps see the new file.
                        // getMediaStoreUri can still insert a row itself if the scan has not
                        // finished.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return uri;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * builds a content URI from its _ID; for example, ID 42 gives the images URI with "/42"
     * appended. With no row but an existing file, it inserts a row holding only DATA and returns
     * the new URI. Otherwise it returns null. The finally block closes the cursor on every return
     * path.
     */
    private static Uri getMediaStoreUri(Context context, final File imageFile) {
        final String imagePath = imageFile.getAbsolutePath();
        final ContentResolver resolver = context.getContentResolver();

        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { BaseColumns._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { imagePath }, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                final int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
            } else if (imageFile.exists()) {
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String uniqueFileUrl(final String dir, final String baseName, final String fileType) {
        int count = 0;
        String fileName = baseName + fileType;
        File file = new File(dir, fileName);
        while (file.exists()) {
            count++;
            fileName = baseName + count + fileType;
            file = new File(dir, fileName);
        }
        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Streams the asset through an 8 KB buffer until read returns -1. Failures are printed and
     * rethrown to exportPhoto. The finally block closes the input before the output, and an
     * exception from either close is also printed and rethrown.
     */
    private static void copyAssetToFile(final AssetFileDescriptor inputAssetFileDescriptor, final File outputFile) throws IOException {
        final byte[] buffer = new byte[8192];
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            in = new BufferedInputStream(inputAssetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * From GINGERBREAD on, or whenever WallpaperHelper.useChooser() is true, this goes through the
     * export-and-chooser path. Otherwise the asset stream is written straight into
     * WallpaperManager. wallpaperPending is set before setStream so the wallpaper-changed
     * broadcast produces the success toast; an IOException clears it and shows the failure toast.
     */
    private void setAsWallpaper(int wallpaperIndex) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
                launchSetAsChooser(wallpaperIndex);
            } else {
                String encodedPhotoPath = getPhotoPath(wallpaperIndex);
                if (encodedPhotoPath != "") {
                    try {
                        wallpaperPending = true;
                        // try-with-resources closes the asset stream whether or not setStream
                        // succeeds.
                        try (InputStream inputStream = getResources().getAssets().open(encodedPhotoPath)) {
                            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(inputStream);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void launchSetAsChooser(int wallpaperIndex) {
        if (wallpaperEnabled) {
            final String encodedPhotoPath = getPhotoPath(wallpaperIndex);
            if (encodedPhotoPath != "") {
                Uri wallpaperUri = exportPhoto(wallpaperIndex, wallpaperEnabled);
                Uri mediaStoreUri = getMediaStoreUri(this, new File(wallpaperUri.getPath()));
                if (mediaStoreUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Read and write grants let the chosen app open the MediaStore URI without
                    // holding storage permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // When no app handles the chooser, WallpaperHelper's fallback is opened if
                        // one exists. Otherwise the asset is written directly, with the same
                        // pending flag and toasts as setAsWallpaper.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.openFallback(this);
                        } else {
                            try {
                                if (encodedPhotoPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        try (InputStream inputStream = getResources().getAssets().open(encodedPhotoPath)) {
                                            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            wallpaperManager.setStream(inputStream);
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ee) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ee) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Inner and non-static, so it reads and clears the owning activity's wallpaperPending. Any
     * wallpaper change while the flag is set counts as success, and changes while it is clear are
     * ignored.
     */
    final class WallpaperResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps each position to a weak reference to its fragment, so the activity can reach live
         * pages without keeping them alive. Entries are cleared but never removed, so a key can
         * hold an empty reference.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final Object instantiateItem(final ViewGroup container, final int position) {
            // super returns the fragment already held for this position or one built by getItem.
            // Any older reference for the position is cleared before the new one is stored.
            final Object item = super.instantiateItem(container, position);
            if (item != null) {
                final WeakReference<Fragment> ref;
                final PhotoViewerFragment photoFragment = (PhotoViewerFragment) item;
                if ((ref = fragmentCache.get(position)) != null) {
                    ref.clear();
                }
                fragmentCache.put(position, new WeakReference<Fragment>(photoFragment));
            }
            return item;
        }

        @Override
        public final void destroyItem(final ViewGroup container, final int position, final Object object) {
            // Clears the reference but keeps the key, so the captions loop reads null for this
            // position and skips it.
            super.destroyItem(container, position, object);
            final WeakReference<Fragment> ref = fragmentCache.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final int getCount() {
            // The page count comes from photo_files alone. getItem indexes the titles and captions
            // arrays with the same position, so those arrays need at least as many entries.
            return getResources().getStringArray(R.array.Photogallery_1580020332_5ac1618149_photo_files).length;
        }

        @Override
        public final Fragment getItem(final int position) {
            String photoFile, photoTitle = "", photoCaption = "";
            final Resources resources = getResources();
            if (resources != null) {
                final String[] photoFiles = resources.getStringArray(R.array.Photogallery_1580020332_5ac1618149_photo_files);
                final String[] photoTitles = resources.getStringArray(R.array.Photogallery_1580020332_5ac1618149_photo_titles);
                final String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1580020332_5ac1618149_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    photoFile = photoFiles[position];
                    photoTitle = photoTitles[position];
                    photoCaption = photoCaptions[position];
                } else {
                    return null;
                }
            } else {
                return null;
            }
            // Uses the same folder prefix as getPhotoPath, so pages display the same assets that
            // share and wallpaper copy.
            photoFile = "Photogallery_1580020332_5ac1618149" + "/" + "gallery_1" + "/" + photoFile;
            // The fragment starts with the activity's current caption state and shared viewer
            // settings.
            return PhotoViewerFragment.newInstance(photoFile, photoTitle, photoCaption, captionsVisible, viewerSettings);
        }
    }

    private void updateFragment(int position, boolean captionsVisible, boolean animate) {
        // The range check drops positions outside the adapter, such as position + 1 on the last
        // page during a scroll.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            // instantiateItem returns the existing fragment for the position or creates one, so
            // the caption state also reaches pages that are not attached yet.
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(captionsVisible, animate);
            }
        }
    }

    /**
     * Copies the asset into the app's internal files directory under a name of the current time in
     * milliseconds plus the asset's extension, such as <millis>.jpg. It then wraps that file in a
     * FileProvider URI with authority package name + ".provider" and a read grant. Any exception
     * returns null, so callers start nothing.
     */
    private Intent buildShareIntent(int clickedPosition) {
        if (shareEnabled) {
            Uri shareUri = null;
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            final String encodedPhotoPath = getPhotoPath(clickedPosition);
            if (encodedPhotoPath != "") {
                String extension = encodedPhotoPath.substring(encodedPhotoPath.lastIndexOf("."));
                String shareItemName = System.currentTimeMillis() + extension;
                final File sharedImageFile = new File(getFilesDir(), shareItemName);
                try {
                    try (InputStream inputStream = getAssets().open(encodedPhotoPath);
                         FileOutputStream fileOutStream = new FileOutputStream(sharedImageFile)) {
                        final byte[] buffer = new byte[1024];
                        int nRead;
                        // The copy stops as soon as read returns 0 or -1, using a 1 KB buffer.
                        while ((nRead = inputStream.read(buffer, 0, buffer.length)) > 0) {
                            fileOutStream.write(buffer, 0, nRead);
                        }
                    }
                    shareUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", sharedImageFile);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    return shareIntent;
                } catch (Exception ignore) {}
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled share_using. A null from buildShareIntent passes
     * through, and both callers skip startActivity on null.
     */
    private Intent createShareChooser(int clickedPosition) {
        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(clickedPosition);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }
}
