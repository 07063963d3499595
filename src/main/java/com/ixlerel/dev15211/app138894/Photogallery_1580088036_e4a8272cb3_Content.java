/*
 * Shows a swipeable gallery of photos bundled as assets, one viewer fragment per page, with
 * actions to toggle captions, share the current photo or set it as wallpaper. The photo file,
 * title and caption string arrays share indices, so page i uses entry i of each, and both the
 * adapter and getPhotoPath prefix the same asset folder. Caption visibility lives in captionState,
 * which is saved across restarts and pushed to live pages through the adapter's weak fragment map.
 * A wallpaper request first passes a storage-permission check, then either sets the asset directly
 * or copies it to the public pictures folder and opens a "Set as" chooser for its media-store Uri.
 */
package com.ixlerel.dev15211.app138894;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Detail-style activity that listens for page changes so caption visibility stays in step while
 * the user swipes.
 */
public class Photogallery_1580088036_e4a8272cb3_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1580088036_e4a8272cb3_activity_title);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Shared by every instance because it is static; isParentReachable asks it about the
     * "material" key for this activity.
     */
    private static AndromoActivity.ParentNavigator navigationHelper = new AndromoActivity.ParentNavigator();

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected int getDetailOverridesResId() {
        // Swaps each unpinned detail style for its pinned counterpart and passes any other style
        // through unchanged. For example, a base result of UnpinnedNoImage becomes PinnedNoImage,
        // while PinnedWithBackgroundImage is returned as is.
        int result = super.getDetailOverridesResId();

        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        }

        return result;
    }

    int pendingIndex = -1;

    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;

    /**
     * When true, onCreate opens the pager on the page named by the "index_position" intent extra.
     */
    private boolean handleIndexExtra = true;
    /**
     * Computed once, when the instance is built; it gates the wallpaper menu entries and both
     * wallpaper paths.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isUnsupported();
    private boolean shareEnabled = true;

    /**
     * Also decides whether onCreateOptionsMenu keeps the captions toggle.
     */
    private boolean captionsEnabledByDefault = true;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only hears wallpaper changes
     * while the activity exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Raised just before a direct WallpaperManager.setStream call and cleared by the receiver or
     * by an IOException, so the success toast follows only changes this activity started.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption visibility. getItem reads it for each new page, and the toggle flips it.
     */
    private boolean captionState = captionsEnabledByDefault;
    /**
     * Stays null until onCreate builds it. It must be ready before the adapter creates any page,
     * because getItem passes it to every fragment.
     */
    private ViewerSettings viewerSettings = null;

    @Override
    protected void setContentView() {

        setContentView(R.layout.photo_main);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1580088036_e4a8272cb3_activity_title);

        // A saved state wins, falling back to true when the key is missing. A fresh start takes
        // the default.
        captionState = savedInstanceState  != null ? savedInstanceState.getBoolean("CaptionState", true): captionsEnabledByDefault;
        viewerSettings = ViewerSettings.from(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Listens for the system wallpaper-changed broadcast so WallpaperSetReceiver can confirm a
        // direct wallpaper set.
        registerReceiver(wallpaperReceiver, intentFilter);

        // Create an adapter that when requested, will return a fragment representing an object in
        // the collection.
        //
        // ViewPager and its adapters use support library fragments, so we must use
        // getSupportFragmentManager.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager, attaching the adapter.
        viewPager = findViewById(R.id.pager);

        // Converts 16 dp to pixels for the gap between pages. At a density of 2.0 this gives 32
        // px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(margin);

        viewPager.setAdapter(pagerAdapter);
        // Scroll and selection callbacks reapply captionState to pages as they come into view.
        viewPager.setOnPageChangeListener(this);

        if (handleIndexExtra) {

            int initialPosition = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The default of -1 marks a missing extra, so the pager then stays on its first
                // page.
                initialPosition = extras.getInt("index_position", -1);
            }

            if (initialPosition != -1) {
                // Without animation, so the viewer opens straight on the requested photo.
                viewPager.setCurrentItem(initialPosition, false);
            }
        }

        // Loads the content ad into contentAdLayout. onDelayedAdLoad repeats the same call.
        AdLoader.load(this,
                findViewById(R.id.contentAdLayout),
                AdConfig.AdPlacements.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Context items are told apart by group id: 1 sets the wallpaper and 3 shares. Every
            // item id is 0.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The action always applies to the page currently shown, not to the view that opened the
        // menu.
        int position = viewPager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1: // set as wallpaper
                    if (wallpaperEnabled) {
                        setWallpaperWithPermission();
                    }
                    break;

                case 2:
                    break;

                case 3: // share

                    if (shareEnabled) {

                        // Null when sharing is off or the asset could not be copied, in which case
                        // nothing starts.
                        Intent sendIntent = createShareChooser(position);
                        if (sendIntent != null) {
                            startActivity(sendIntent);
                        }
                    }
                    break;

                // Groups this menu did not add go to the base class, which then decides the return
                // value.
                default:
                    return super.onContextItemSelected(item);
            }
            return true;

        }
        return super.onContextItemSelected(item);
    }

    /**
     * Set to 2 before each request. onRequestPermissionsResult matches that value to resume the
     * wallpaper action.
     */
    private int storagePermissionRequestCode;

    // asks for storage permission before setting the current slide as wallpaper
    private void setWallpaperWithPermission() {

        storagePermissionRequestCode = 2;

        // If permission is already granted, the method falls through and sets the current page as
        // wallpaper. Otherwise it asks and returns, and the permission callback finishes the job.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // When the system says a rationale is due, a dialog explains the need first. Only its
            // OK button goes on to request the permission.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){

                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == Dialog.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1580088036_e4a8272cb3_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
                        }
                    }

                });
            } else {
                // Uses the same code 2 as the field, so both request paths reach the same branch
                // of the result callback.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
            return;
        }

        setWallpaperAt(viewPager.getCurrentItem());
    }

    /**
     * Builds a PhotoViewerFragment per photo and also records each live fragment by position
     * through weak references. The activity can then reach those pages without keeping them in
     * memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keys are page positions. Destroyed pages keep their key with a cleared reference, so
         * get() on an entry may return null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager fragmentManager) {

            super(fragmentManager);

            fragmentRefs = new HashMap<>();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The base class removes the fragment and keeps its saved state. The weak entry is
            // then cleared so the activity stops addressing that page.
            super.destroyItem(container, position, object);

            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the fragment the base adapter already holds for this position, or one built
            // through getItem. The map entry is then replaced so it points at that fragment.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }

        @Override
        public int getCount() {

            // The page count is the length of the file array. The title and caption arrays must be
            // at least as long, since getItem indexes them with the same position.
            return getResources().getStringArray(R.array.Photogallery_1580088036_e4a8272cb3_photo_files).length;

        }

        @Override
        public Fragment getItem(int i) {

            Fragment fragment = null;

            Resources res = getResources();
            if (res != null) {

                String[] photoFiles = res.getStringArray(R.array.Photogallery_1580088036_e4a8272cb3_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Photogallery_1580088036_e4a8272cb3_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Photogallery_1580088036_e4a8272cb3_photo_captions);

                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // For a file entry "a.jpg" the asset path becomes
                    // "Photogallery_1580088036_e4a8272cb3/gallery_2/a.jpg", the same prefix
                    // getPhotoPath uses. The fragment is left null if resources are unavailable.
                    fragment = PhotoViewerFragment.newInstance("Photogallery_1580088036_e4a8272cb3/gallery_2/" + photoFiles[i], photoTitles[i], photoCaptions[i], captionState, viewerSettings);
                }
            }
            return fragment;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, the page at position and the one after it are both on screen, so both
        // get the current caption state. Past the last page, updatePageState ignores position + 1.
        updatePageState(position, captionState, false);
        updatePageState(position + 1, captionState, false);
    }

    @Override
    public final void onPageSelected(int position) {

        viewPager.currentPageView = null;
        // Applied without animation so a newly selected page simply shows the current state.
        updatePageState(position, captionState, false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabledByDefault) {
                menu.removeItem(R.id.captions); // hide the "captions" button if captions are disabled
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper); // hide the "set as wallpaper" button if wallpaper is disabled
            }
        }

        if (shareEnabled) {
            // Share is added in code rather than from the menu resource, and is always shown as an
            // action with the share icon.
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    private void updatePageState(int position, boolean captionState, boolean animate) {

        // Positions outside 0 to count - 1 are ignored. This lets onPageScrolled pass position + 1
        // on the last page.
        if (position >= 0 && position < pagerAdapter.getCount()) {

            // Fetches the page's existing fragment, or has the adapter create it, so the caption
            // change reaches a page even if it was not yet built.
            Object obj = pagerAdapter.instantiateItem(viewPager, position);
            if (obj != null) {

                PhotoViewerFragment viewer = (PhotoViewerFragment) obj;
                if (viewer != null) {
                    // The animate flag is true only for the current page when captions are
                    // toggled. Scroll and selection updates apply the state instantly.
                    viewer.setCaptionVisible(captionState, animate);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.set_as_wallpaper:
                // Goes through the same permission gate as the context menu entry.
                setWallpaperWithPermission();
                return true;

            case R.id.captions:
                // Only the current page animates its change. Other live pages are reached
                // through the weak references, which skips pages never created or already
                // collected. Pages created later read captionState in getItem.
                captionState = !captionState;
                int currentPosition = viewPager.getCurrentItem();
                updatePageState(currentPosition, captionState, true);

                int pageCount = pagerAdapter.getCount();
                for (int i = 0; i < pageCount; ++i) {

                    if (i == currentPosition) {
                        continue;
                    }

                    Fragment pageFragment = null;
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        pageFragment = fragmentRef.get();
                    }

                    PhotoViewerFragment fragment = (PhotoViewerFragment) pageFragment;
                    if (fragment != null) {
                        fragment.setCaptionVisible(captionState, false);
                    }
                }

                return true;

            case R.id.share:

                // Shares the page currently shown. A null chooser means the copy failed, so
                // nothing starts.
                Intent sendIntent = createShareChooser(viewPager.getCurrentItem());
                if (sendIntent != null) {
                    startActivity(sendIntent);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Uses the "CaptionState" key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Same key and true fallback as in onCreate.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdLoader.load(this,
                findViewById(R.id.contentAdLayout),
                AdConfig.AdPlacements.CONTENT);
    }

    /**
     * Reacts to every wallpaper-changed broadcast but shows the toast only when wallpaperPending
     * is set. Clearing the flag keeps later changes made elsewhere from showing it again.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    // sets the wallpaper directly on old devices, otherwise through the "Set as" chooser
    private void setWallpaperAt(int position) {

        // On GINGERBREAD and later, or whenever WallpaperHelper prefers the chooser, the
        // copy-and-"Set as" path runs. Otherwise the asset stream goes straight to
        // WallpaperManager.
        if (wallpaperEnabled) {

            // The direct branch runs only before GINGERBREAD and when the chooser is not supported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {

                setAsWallpaper(position); // from the Set as chooser

            } else {

                // An empty result means the position has no usable photo, and then nothing
                // happens.
                String photoFile = getPhotoPath(position);

                if (photoFile != "") {

                    try {

                        // Raised before setStream so the wallpaper-changed broadcast it triggers
                        // finds the flag set. It is reset in the catch if reading or setting
                        // fails.
                        wallpaperPending = true;

                        Resources res = getResources();
                        AssetManager am = res.getAssets();
                        // try-with-resources closes the asset stream once WallpaperManager has
                        // read it.
                        try (InputStream insp = am.open(photoFile)) {
                            WallpaperManager.getInstance(this).setStream(insp);
                        }

                        getActivityTitleForAnalytics();

                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset to the public pictures folder, gets a media-store content Uri for the copy
     * and offers it through an ACTION_ATTACH_DATA chooser. If no chooser can start, it falls back
     * to WallpaperHelper or to a direct set.
     */
    private void setAsWallpaper(int position) {

        if (wallpaperEnabled) {

            String photoFile = getPhotoPath(position);

            if (photoFile != "") {

                // wallpaperEnabled is true here, so the copy is named "wallpaper" plus the asset's
                // extension, for example wallpaper.jpg or wallpaper1.jpg.
                Uri uri = copyPhotoToPictures(position, wallpaperEnabled);
                File inputFile = new File(uri.getPath());
                // Reuses an existing media-store row for the copied file or inserts one. With a
                // null result no chooser is shown.
                Uri outputUri = getMediaStoreUri(this, inputFile);

                if (outputUri != null) {

                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(outputUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    // The chooser hands a content Uri to another app, so read and write grants let
                    // the target open the image.
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                    // The chooser is started as a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        // no chooser available: use the device wallpaper picker, or set the wallpaper directly
                        if (WallpaperHelper.hasFallback()) {
                            // Returns at once, so the direct set below runs only when
                            // WallpaperHelper reports no fallback.
                            WallpaperHelper.openFallback(this);
                            return;
                        }
                        try {
                            if (photoFile != "") {
                                try {
                                    // Same direct-set sequence as setWallpaperAt: raise the flag,
                                    // stream the asset into WallpaperManager, and reset the flag
                                    // with a failure toast on IOException.
                                    wallpaperPending = true;
                                    try (InputStream insp = getResources().getAssets().open(photoFile)) {
                                        WallpaperManager.getInstance(this).setStream(insp);
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException ioEx) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the asset into the app's internal files directory under a timestamp name that keeps
     * the extension, then attaches a provider Uri for it as EXTRA_STREAM. Returns null when
     * sharing is off, the path is empty or any step throws.
     */
    private Intent createShareIntent(int position) {

        Intent sendIntent = null;

        if (shareEnabled) {
            sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/*");

            String photoFile = getPhotoPath(position);

            if (photoFile != "") {

                // Includes the dot. For "a/b/rose.png" the extension is ".png".
                String ext = photoFile.substring(photoFile.lastIndexOf("."));

                // A time in milliseconds of 12345 with ".png" gives "12345.png".
                String outputFileName = System.currentTimeMillis() + ext;

                File outputFile = new File(getFilesDir(), outputFileName);

                try {
                    AssetManager assets = getAssets();
                    try (InputStream insp = assets.open(photoFile);
                         FileOutputStream outStream = new FileOutputStream(outputFile)) {

                        int bufSize = 1024;
                        byte buffer[] = new byte[bufSize];

                        int size = 0;
                        // Copies in 1 KB chunks until read returns 0 or -1. try-with-resources
                        // closes both streams.
                        while ((size = insp.read(buffer, 0, bufSize)) > 0) {
                            outStream.write(buffer, 0, size);
                        }
                    }

                    // The authority is the package name plus ".provider". The read grant below
                    // lets the receiving app open the Uri.
                    Uri photoUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", outputFile);
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    sendIntent.putExtra(Intent.EXTRA_STREAM, photoUri);

                } catch (Exception ex) {
                    // Any failure, including from the provider lookup, yields null so callers skip
                    // startActivity.
                    sendIntent = null;
                }
            } else {
                sendIntent = null;
            }
        }

        return sendIntent;
    }

    /**
     * Wraps the share intent in a chooser titled share_using. A null share intent gives a null
     * result.
     */
    private Intent createShareChooser(int position) {

        Intent chooserIntent = null;

        if (shareEnabled) {

            Intent sendIntent = createShareIntent(position);
            if (sendIntent != null) {

                chooserIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
            }
        }

        return chooserIntent;
    }

    /**
     * Maps a page position to its asset path, returning "" for a position outside the array or a
     * blank entry. With three entries, position 2 yields the folder prefix plus the third file
     * name and position 3 yields "".
     */
    private String getPhotoPath(int position) {

        String result = "";
        String photoFiles[] = getResources().getStringArray(R.array.Photogallery_1580088036_e4a8272cb3_photo_files);

        if (position >= 0 && position < photoFiles.length) {
            String photoFile = photoFiles[position];

            if (!"".equals(photoFile)) {
                result = "Photogallery_1580088036_e4a8272cb3/gallery_2/" + photoFile;
            }
        }

        return result;
    }

    private Uri copyPhotoToPictures(int position, boolean isWallpaper) {

        Uri resultUri = null;

        String photoPath = getPhotoPath(position);

        if (photoPath != "") {

            Uri inUri = Uri.parse(photoPath);

            if (inUri != null) {

                // The last path segment is the bare file name, for example "rose.jpg" from
                // ".../gallery_2/rose.jpg".
                String fileName = inUri.getLastPathSegment();
                String pathPart = fileName;
                String extPart = fileName.substring(fileName.lastIndexOf("."));

                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        pathPart = "wallpaper";
                        extPart = ".jpg";
                    } else {
                        pathPart = "wallpaper";
                        extPart = fileName.substring(fileName.lastIndexOf("."));
                    }
                } else {

                    if (fileName == null || "".equals(fileName)) {
                        pathPart = "image";
                        extPart = ".jpg";
                    }
                }

                File newDirectory;

                // From FROYO on, the public pictures directory comes from Environment. Older
                // builds assemble the path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    newDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Flower Wallpapers 4K");
                } else {
                    newDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Flower Wallpapers 4K");
                }

                if (!newDirectory.exists()) {
                    newDirectory.mkdirs();
                }

                String directoryPath = newDirectory.getAbsolutePath();
                String outputFileName = null;

                if (directoryPath != null) {
                    // Never overwrites an earlier copy: if wallpaper.jpg exists, the next copy
                    // becomes wallpaper1.jpg.
                    outputFileName = buildUniqueFileUri(directoryPath, pathPart, extPart);
                }

                File outputFile = null;

                if (outputFileName != null) {
                    Uri outUri = Uri.parse(outputFileName);
                    if (outUri != null) {
                        outputFile = new File(outUri.getPath());
                        resultUri = outUri;
                    }
                }

                if (outputFile != null) {

                    try {
                        Resources res = getResources();
                        AssetManager am = res.getAssets();

                        AssetFileDescriptor descriptor = am.openFd(photoPath);

                        copyAssetToFile(descriptor, outputFile);

                        // Tells the media scanner about the new file so that it is
                        // immediately available to the user.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri);
                        sendBroadcast(mediaScanIntent);

                    } catch (IOException ex) {
                        // The IOException is logged and swallowed, and resultUri is still
                        // returned.
                        ex.printStackTrace();
                    }
                }
            }
        }

        return resultUri;
    }

    /**
     * Streams the asset through an 8 KB buffer into outputFile and closes both streams in finally.
     * Failures are logged and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File outputFile) throws IOException{

        InputStream inStream = null;
        OutputStream outStream = null;
        byte buf[];

        try {

            buf = new byte[8192];
            inStream = new BufferedInputStream(descriptor.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            int c;

            while ((c = inStream.read(buf)) != -1) {
                outStream.write(buf, 0, c);
            }

        }

        catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }

        finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }

                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    private static String buildUniqueFileUri(String outputDirPath, String fileNamePart, String extPart) {

        int lastItrNum = 0;

        String resultFileName = fileNamePart + extPart;
        File file = new File(outputDirPath, resultFileName);

        while (file.exists()) {

            lastItrNum++;

            resultFileName = fileNamePart + lastItrNum + extPart;
            file = new File(outputDirPath, resultFileName);
        }

        return "file://" + outputDirPath + File.separator + resultFileName;
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path. A match with _ID
     * 42 yields EXTERNAL_CONTENT_URI with "42" appended. With no match it inserts a row for an
     * existing file and returns the new Uri, otherwise null. The cursor is closed in every case.
     */
    private static Uri getMediaStoreUri(Context context, File imageFile) {

        String imagePath = imageFile.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { imagePath }, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (imageFile.exists()) {

                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Both buttons share one listener, so the listener must check which button was pressed, as the
     * wallpaper caller does.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {

        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 2 is the storage request from setWallpaperWithPermission. A grant resumes the
        // wallpaper action on the page current now, while a denial or an empty result does
        // nothing.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setWallpaperAt(viewPager.getCurrentItem());
                    return;
                }

                return;
            }

            default:{
                // Requests with other codes go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
