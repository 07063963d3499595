/*
 * Shows a swipeable pager of photos bundled as app assets and lets the user toggle captions, share
 * the current photo, or set it as wallpaper. Three parallel string arrays, indexed by page
 * position, supply each photo's file name, title and caption; the adapter builds one fragment per
 * page and keeps weak references to the live ones so that a caption toggle can reach every page.
 * Sharing copies the asset into private storage and hands out a provider URI. Setting a wallpaper
 * first checks storage write permission, then exports the asset to public picture storage,
 * registers it with the media store and offers a "set as" chooser, or writes the asset straight
 * through WallpaperManager. A receiver registered in onCreate and unregistered in onDestroy shows
 * a success toast when a wallpaper change arrives while wallpaperSetting is raised.
 */
package com.ixlerel.dev15211.app138894;

import android.Manifest;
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
import android.support.v7.app.AlertDialog;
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

public class Photogallery_1579974059_6b583cd6a8_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
	
	/**
	 * Created in onCreate; both the menu handlers and the page listener read it, so they must not
	 * run before onCreate.
	 */
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	/**
	 * Set to 2 in applyWallpaperWithPermission and passed by the rationale dialog;
	 * onRequestPermissionsResult matches that same literal 2.
	 */
	private int storagePermissionRequestCode;

	int pendingIndex = -1;
	private boolean showInitialPage = true;
	private boolean wallpaperEnabled = !WallpaperSupport.isUnsupported();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperResultReceiver();
	/**
	 * Raised just before a direct WallpaperManager write and lowered on failure or when the change
	 * broadcast arrives, so the success toast appears once per request.
	 */
	private boolean wallpaperSetting = false;
	/**
	 * Starts as captionsEnabled, but onCreate and onRestoreInstanceState overwrite it from saved
	 * state; every new or refreshed page copies this value.
	 */
	private boolean captionsVisible = captionsEnabled;
	/**
	 * Stays null until onCreate builds it, which happens before the adapter exists, so every
	 * fragment receives the built settings.
	 */
	private ViewerSettings viewerSettings = null;
	
	/**
	 * Toasts only while a wallpaper write from this activity is pending; wallpaper changes from
	 * elsewhere arrive with the flag lowered and are ignored.
	 */
	final class WallpaperResultReceiver extends BroadcastReceiver {
		private WallpaperResultReceiver() {}

		@Override
		public final void onReceive(Context context, Intent intent) {			
			if (wallpaperSetting) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetting = false;
			}
		}
	}
	
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Maps page position to the fragment last instantiated there. The references are weak, so
		 * the map never keeps a fragment alive, and a destroyed or collected entry yields null
		 * from get().
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {
			// The count is re-read from resources on each call; the titles and captions arrays
			// must be at least this long, or getItem indexes past their end.
			return getResources().getStringArray(R.array.Photogallery_1579974059_6b583cd6a8_photo_files).length;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The superclass returns the fragment already attached at this position, or calls
			// getItem to build one; refreshPageFragment relies on this to reach the live fragment.
			Object o = super.instantiateItem(container, position);
			if (o != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) o;
				// Clears any earlier reference for this position before it is replaced, so at most
				// one fragment is tracked per page.
				WeakReference<Fragment> r = fragmentRefs.get(position);
				if (r != null) {
					r.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return o;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			
			// The map entry remains after destruction, but its cleared reference returns null, and
			// the caption loop skips it.
			WeakReference<Fragment> r = fragmentRefs.get(position);
			if (r != null) {
				r.clear();
			}			
		}
		
		@Override
		public final Fragment getItem(int position) {
			// Stays null when resources or any of the three arrays are unavailable, leaving the
			// pager without a fragment for that page.
			PhotoViewerFragment result = null;
			
			Resources resources = Photogallery_1579974059_6b583cd6a8_Content.this.getResources();
			
			if (resources != null) {
				String[] photoFiles = resources.getStringArray(R.array.Photogallery_1579974059_6b583cd6a8_photo_files);
				String[] photoTitles = resources.getStringArray(R.array.Photogallery_1579974059_6b583cd6a8_photo_titles);
				String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1579974059_6b583cd6a8_photo_captions);
				
				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					// Same prefix as getPhotoAssetPath; for example, an entry "a.jpg" becomes the
					// asset path prefix followed by "a.jpg".
					String photoFile = "Photogallery_1579974059_6b583cd6a8/gallery_0/" + photoFiles[position];
					String title = photoTitles[position];
					String caption = photoCaptions[position];
					
					// Passing the current captionsVisible means pages built after a toggle already
					// match it.
					result = PhotoViewerFragment.newInstance(photoFile, title, caption, captionsVisible, viewerSettings);
				}
			}
			
			return result;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	
	/**
	 * Static, so all instances of this activity share one navigator.
	 */
	private static AndromoActivity.ParentNavigator navigationHelper = new AndromoActivity.ParentNavigator();
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable() {
		return navigationHelper.isReachable(this, "material");
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setToolbarTitle(R.string.Photogallery_1579974059_6b583cd6a8_activity_title);
		
		if (savedInstanceState != null) {			
			// A missing value means visible.
			// onRestoreInstanceState reads it again after onCreate.
			captionsVisible = savedInstanceState.getBoolean(CAPTION_STATE, true);
		}
		else {
			// A fresh start takes the default from captionsEnabled, which is true here.
			captionsVisible = captionsEnabled;
		}
		
		// Must run before the adapter is attached, because getItem hands these settings to each
		// fragment.
		viewerSettings = ViewerSettings.from(this); 
		
		// Paired with unregisterReceiver in onDestroy; registering here keeps the receiver live
		// for the whole visible life of the activity.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		
		viewPager = findViewById(R.id.pager);
		
		// Converts 16 dp to pixels for the gap between pages; at a density of 2.0 this gives 32
		// px.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
				.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		
		// An "index_position" extra picks the start page without animation; a missing extra, or
		// the value -1, leaves the pager on page 0.
		if (showInitialPage) {
			int indexPos = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				indexPos = extras.getInt("index_position", -1);
			}
			if (indexPos != -1)
				viewPager.setCurrentItem(indexPos, false);
		}
		
		// onDelayedAdLoad repeats this same call into the same container.
		AdLoader.load(this, findViewById(R.id.contentAdLayout),
				AdConfig.AdPlacements.CONTENT);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		
		AdLoader.load(this, findViewById(R.id.contentAdLayout),
				AdConfig.AdPlacements.CONTENT);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Balances the registration in onCreate; skipping it would leak the receiver past the
		// activity.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPageSelected(int position) {
        // Drops the pager's cached page view before the newly selected page is refreshed.
        viewPager.currentPageView = null;		
		refreshPageFragment(position, captionsVisible, false);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Refreshes both the page being left and the one sliding in, so a half-visible neighbour
		// already shows the current caption state; position + 1 past the last page is filtered out
		// by the bounds check.
		refreshPageFragment(position, captionsVisible, false);
		refreshPageFragment(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
		
	/**
	 * Ignores out-of-range positions, such as count when scrolling on the last page. The cast
	 * assumes every page fragment is a PhotoViewerFragment.
	 */
	private void refreshPageFragment(int position, boolean captionsVisible, boolean toAnimate) {
		int count = pagerAdapter.getCount();
		if (position >= 0 && position < count) {
			PhotoViewerFragment f = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
			if (f != null)
				f.setCaptionVisible(captionsVisible, toAnimate);			
		}		
	}
		
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 2 matches both permission requests. Only the first result is checked, since a
        // single permission is asked for, and a denial does nothing.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            	// Uses whichever page is current when the answer arrives, which may differ from
            	// the page shown when the request was made.
            	setWallpaperForPosition(viewPager.getCurrentItem());
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
	@Override
	public void onStart() {
		super.onStart();
	}
	    
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	}
    	
	private static final String CAPTION_STATE = "CaptionState";

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    super.onSaveInstanceState(savedInstanceState);
	    
	    if (savedInstanceState != null) {
	    	// Saved so that a recreated activity restores the same caption toggle; onCreate and
	    	// onRestoreInstanceState read this key.
	    	savedInstanceState.putBoolean(CAPTION_STATE, captionsVisible);
	    }
	}
		    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
			// Reapplies the saved toggle, defaulting to visible when the key is missing.
			captionsVisible = savedInstanceState.getBoolean(CAPTION_STATE, true);
        }
        
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);
    }
    
	@Override 
	public void onCreateContextMenu(ContextMenu menu, 
			                        View view, 
			                        ContextMenu.ContextMenuInfo menuInfo) { 		
		super.onCreateContextMenu(menu, view, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		
		// Items are told apart by group id (1 wallpaper, 3 share), which onContextItemSelected
		// switches on; each item id is 0.
		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		
		if (shareEnabled) {			
			menu.add(3, 0, 0, R.string.photo_context_menu_share);	
		}
	}
	
	private Uri exportPhoto(int position, boolean forWallpaperUse) {
	    
	    Uri assetUri = null; 
	    String assetFile = getPhotoAssetPath(position);
        if (assetFile != "") {
        	assetUri = Uri.parse(assetFile);
        }
        
        if (assetUri == null)
            return null;
        
        String fileName;
        String fileExt;
        
        String assetFileName = assetUri.getLastPathSegment();
        // The extension keeps its dot; for example, "rose.jpg" gives ".jpg".
        fileExt = assetFileName.substring(assetFileName.lastIndexOf("."));

        // Wallpaper exports are always named "wallpaper" plus the asset's extension, so repeated
        // exports become wallpaper.jpg, wallpaper1.jpg and so on; other exports use the asset's
        // own file name as the base name.
        if (forWallpaperUse) {
        	if (assetFileName != null && !"".equals(assetFileName)) {
        		fileName = "wallpaper";
        		fileExt = assetFileName.substring(assetFileName.lastIndexOf("."));
        	}
        	else {
        		fileName = "wallpaper";
        		fileExt = ".jpg";        
        	}
        }
        else {
        	if (assetFileName != null && !"".equals(assetFileName)) {
        		fileName = assetFileName;
        	}
        	else {
        		fileName = "image";
        		fileExt = ".jpg";        
        	}        	
        }

        File path = null;
        
        // The target is a fixed subfolder of the shared Pictures directory; the branch below
        // builds the same path by hand from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
        	path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Flower Wallpapers 4K");
        }
        else {
            path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Flower Wallpapers 4K");
        }
                
        // Creates the whole folder chain on the first export.
        if(!path.exists()) {
            path.mkdirs();
        }
        
        String outputPath = path.getAbsolutePath();
        String uniqueUri = null;
        
        if (outputPath != null) {
        	uniqueUri = uniqueFileUri(outputPath, fileName, fileExt);        	
        }
        
        Uri outputUri = null;
        File outputFile = null;
        
        if (uniqueUri != null) {
        	outputUri = Uri.parse(uniqueUri);
        	if (outputUri != null) {
        		outputFile = new File(outputUri.getPath());
        	}
        }

        if (outputFile != null) {
		    try {
		        // openFd works only for assets stored uncompressed; any other asset throws here,
		        // and the throw lands in the catch below.
		        AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetFile);
		        copyAssetToFile(assetFd, outputFile);
		        
                // Asks the media scanner to index the new file so gallery apps can see it.
                Intent saveScanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                sendBroadcast(saveScanFileIntent);                        
		    } 
		    catch (IOException fnfex) {
		    	fnfex.printStackTrace();
		    }
        }
        
        return outputUri;
 	}
 	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = viewPager.getCurrentItem();
		if (position != -1) {			
			// Dispatches on the group ids set in onCreateContextMenu; group 2 is never added there
			// and is consumed without action.
			switch (item.getGroupId()) {
				case 1: { // wallpaper
					if (wallpaperEnabled) {
						applyWallpaperWithPermission();
					}
				}
				break;			
				case 2:
					break;
				case 3: { // share
					if (shareEnabled) {
						Intent shareIntent = createShareChooser(position);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
				}
				break;			
				default:
					return super.onContextItemSelected(item);
			}
			return true;
		}

		return super.onContextItemSelected(item);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		
		// Drops the caption and wallpaper items when their features are off; share is added in
		// code as an always-shown icon.
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		
		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
				
		if (shareEnabled) {
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu); 
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
	
		switch (item.getItemId()) {
			case R.id.set_as_wallpaper:
				applyWallpaperWithPermission();
				return true;			
			case R.id.share: {
				Intent shareIntent = createShareChooser(viewPager.getCurrentItem());
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				return true;
			}									
			case R.id.captions:
				
				// Flips the toggle, animates the change on the current page, then applies it
				// without animation to every other live fragment. Pages not alive at that moment
				// pick up the new value from getItem when they are built.
				captionsVisible = ! captionsVisible;
				
				int displayPosition = viewPager.getCurrentItem();
				refreshPageFragment(displayPosition, captionsVisible, true);
				
				for (int i = 0; i < pagerAdapter.getCount(); i ++) {
		            Fragment fragment = null;
		            // A position that was never instantiated has no entry, and one whose fragment
		            // was collected yields null; both are skipped.
		            WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(i);
		            if (reference != null) {
		            	fragment = reference.get();
		            }
		            PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
		            if (i != displayPosition && photoFragment != null) {
		            	photoFragment.setCaptionVisible(captionsVisible, false);
		            }
				}
				
				return true;
								
			default:
				return super.onOptionsItemSelected(item);
		}
    }
		
	/**
	 * With the permission granted, the wallpaper is set at once. Otherwise either a rationale
	 * dialog precedes the request or the request is made directly; either way,
	 * onRequestPermissionsResult finishes the work.
	 */
	private void applyWallpaperWithPermission() {
        storagePermissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // No Access to the storage if this permission has not been granted...
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The rationale dialog gives both buttons this listener, so only the
                        // positive button goes on to request the permission.
                        if(i == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1579974059_6b583cd6a8_Content.this, 
                                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            		storagePermissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }

        } else {
        	setWallpaperForPosition(viewPager.getCurrentItem());
        }
    }
	
	/**
	 * From Gingerbread on, or when WallpaperHelper asks for a chooser, this delegates to the
	 * export-and-chooser path. Older devices stream the asset directly into WallpaperManager, with
	 * wallpaperSetting raised first so the change broadcast triggers the success toast.
	 */
	private void setWallpaperForPosition(int position) {
		if (wallpaperEnabled) {            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser())
            	setAsWallpaperFromUri(position);
            else {
                String assetFile = getPhotoAssetPath(position);
	
	            if (assetFile != "") {
	                try {
	                	wallpaperSetting = true;
	                	
	                    try (InputStream is = getResources().getAssets().open(assetFile)) {
	                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
	                        wallpaperManager.setStream(is);
	                    }
	                    
	                    getActivityTitleForAnalytics();
	                } 
	                catch (IOException e1) {
	                	// Lowers the flag so a later, unrelated wallpaper change does not show the
	                	// success toast.
	                	wallpaperSetting = false;
	                		                	
	                	Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	                }
	            }                  
            	
            }
		}
	}
    		
	/**
	 * Exports the photo, registers it with the media store, and offers every app that accepts
	 * ACTION_ATTACH_DATA for images. If no app handles it, WallpaperHelper's fallback is tried,
	 * and failing that the asset is streamed directly into WallpaperManager.
	 */
	private void setAsWallpaperFromUri(int position) {

		if (wallpaperEnabled) {            			
			String assetFile = getPhotoAssetPath(position);
	        if (assetFile != "") {
				
				Uri exportedPhotoUri = exportPhoto(position, wallpaperEnabled);
	
				Uri photoAssetMediaUri = insertImageIntoMediaStore(this, new File(exportedPhotoUri.getPath()));
				if (photoAssetMediaUri != null) {	
					Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					setAsIntent.setDataAndType(photoAssetMediaUri, "image/*");
					setAsIntent.putExtra("mimeType", "image/*");
					// Grants the chosen app temporary read and write access to the media store
					// URI.
					setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					
				    Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
				    // NEW_TASK starts the chooser in its own task.
				    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    
					getActivityTitleForAnalytics();

					try {
						startActivity(chooserIntent);
					}
		            catch (ActivityNotFoundException anfe) {
		                if (WallpaperHelper.hasFallback()) {
		                	WallpaperHelper.openFallback(Photogallery_1579974059_6b583cd6a8_Content.this);
		                }
		    	    	else {
		    	    		try {
		    	    	            if (assetFile != "") {
		    	    	                try {               	

		    	    	                	wallpaperSetting = true;
		    	    	                    try (InputStream is = getResources().getAssets().open(assetFile)) {
		    	    	                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(Photogallery_1579974059_6b583cd6a8_Content.this);
		    	    	                        wallpaperManager.setStream(is);
		    	    	                    }
		    	    	                    
		    	    	                    getActivityTitleForAnalytics();
		    	    	                } 
		    	    	                catch (IOException e1) {
		    	    	                	wallpaperSetting = false;
		    	    	                	
		    	    	                	Toast.makeText(Photogallery_1579974059_6b583cd6a8_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		    	    	                }
		    	    	            }                  
		    	    	}
		    	    	catch (NullPointerException npe) {
		    	    	}
					}
		            }
				}
	        }
		}
	}
	
	/**
	 * Both buttons use the same listener, which tells them apart by the button constant it
	 * receives.
	 */
	private void showPermissionRationale(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, okListener)
                .create()
                .show();
    }
	
	/**
	 * Wraps the share intent in a chooser titled from resources; returns null when sharing is off
	 * or the intent cannot be built, and callers then start nothing.
	 */
	private Intent createShareChooser(int position) {
		if (shareEnabled) {
			Intent shareIntent = createShareIntent(position);
			if (shareIntent != null)
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
		}
		
		return null;
	}
	
	/**
	 * Copies the asset into the app's private files directory under a timestamp name, for example
	 * time 12345 with ".png" gives "12345.png", then exposes it through a content URI with a read
	 * grant. Any exception during copying or URI creation yields null.
	 */
	private Intent createShareIntent(int position) {
		if (shareEnabled) {
	        Intent intent = new Intent(Intent.ACTION_SEND);
	        intent.setType("image/*");
	        
	        String assetFile = getPhotoAssetPath(position);
	        if (assetFile != "") {
	        	String fileExt = assetFile.substring(assetFile.lastIndexOf("."));
	            String fileName = System.currentTimeMillis() + fileExt;
	
	            File f = new File(getFilesDir(), fileName); 
	            
	            try {
	
	                try (InputStream in = getAssets().open(assetFile);
	                     FileOutputStream out = new FileOutputStream(f)) {
	                    // Copies in 1 KB chunks; the loop ends when read returns 0 or -1.
	                    byte[] buffer = new byte[1024];
	
	                    int length = 0;
	
	                    while ((length = in.read(buffer, 0, buffer.length)) > 0) {
	                        out.write(buffer, 0, length);
	                    } 
	                }

	            	// For package a.b, the authority becomes a.b.provider.
	            	String authority = getPackageName() + ".provider";
	            	Uri shareUri = FileProviderWrapper.getUriForFile(getApplicationContext(), authority, f);
	
	                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	                intent.putExtra(Intent.EXTRA_STREAM, shareUri);

	                return intent;
	            } 
	            catch (Exception e) {          	
	            }            	
	        }
		}
                
        return null;
    }
	
	/**
	 * Returns "" for an out-of-range position or an empty array entry; callers treat "" as "no
	 * photo". For example, position 3 with three entries gives "".
	 */
	private String getPhotoAssetPath(int position) {
		String photoAssetFile = "";
		
		String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1579974059_6b583cd6a8_photo_files);
		if (position >= 0 && position < photoFiles.length) {
			String photoFile = photoFiles[position];
			if (!"".equals(photoFile)) {
				photoAssetFile = "Photogallery_1579974059_6b583cd6a8/gallery_0/" + photoFile;
			}
		}
		
		return photoAssetFile;
	}
		
	/**
	 * Streams an asset descriptor into a file through buffered streams with an 8 KB buffer. Every
	 * IOException is printed and rethrown to the caller, and the input is closed before the
	 * output.
	 */
	private static void copyAssetToFile(AssetFileDescriptor inputFileDescriptor, File outputFile) throws IOException {
		InputStream in = null;
        OutputStream out = null;

        try {

            in = new BufferedInputStream(inputFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
    }
	
	/**
	 * Tries name plus extension first, then inserts a counter before the extension until no file
	 * exists. For example, if wallpaper.jpg and wallpaper1.jpg exist, the result ends in
	 * wallpaper2.jpg.
	 */
	private static String uniqueFileUri(String folder, String fileName, String fileExt) {
	    String fullFileName = fileName + fileExt;
	    File file = new File(folder, fullFileName);
	    int counter = 0;

	    while(file.exists()) {
	        counter ++;
	        fullFileName = fileName + counter + fileExt;	        
	        file = new File(folder, fullFileName);
	    }

		return "file://" + folder + File.separator + fullFileName;
	}
	
    /**
     * Looks up an existing media store row by absolute file path and builds its content URI from
     * the row id. Without a match, it inserts a new row when the file exists, and returns null
     * otherwise. The cursor is closed on both branches.
     */
    private static Uri insertImageIntoMediaStore(Context context, File outputFile) {
        String filePath = outputFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
        		MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            // Reads the row id as an int and appends it to the external images URI.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } 
        else { 
            if (outputFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(
                		MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }
    
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1579974059_6b583cd6a8_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}
	
	@Override
	protected boolean isDetailActivity() {
		return true;
	}
	
	/**
	 * Swaps each unpinned detail style for its pinned counterpart; any other style id passes
	 * through unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int result = super.getDetailOverridesResId();
		
		if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			result = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (result == R.style.DetailOverrides_UnpinnedNoImage)
			result = R.style.DetailOverrides_PinnedNoImage;
		
		return result;
	}
}
