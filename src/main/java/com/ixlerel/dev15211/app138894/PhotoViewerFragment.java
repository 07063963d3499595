package com.ixlerel.dev15211.app138894;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One page of a photo gallery: the photo from the app's assets, with its title and caption over
 * it. A long press on the photo opens the gallery's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";
    private static final String SETTINGS = "settings";

    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ViewerSettings settings) {
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        args.putSerializable(SETTINGS, settings);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View page = inflater.inflate(R.layout.photo_page, container, false);
        ImageView photo = page.findViewById(R.id.photo);
        photo.setImageBitmap(decodePhoto(args.getString(ASSET_PATH), (ViewerSettings) args.getSerializable(SETTINGS)));
        registerForContextMenu(photo);
        ((TextView) page.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        ((TextView) page.findViewById(R.id.photo_caption)).setText(args.getString(CAPTION));
        captionPanel = page.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);
        return page;
    }

    /**
     * Shows or hides the title and caption, fading them when asked. The state is kept in the
     * arguments, so a page whose view is not made yet, or is made again, follows it.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (captionPanel == null || visible == (captionPanel.getVisibility() == View.VISIBLE)) {
            return;
        }
        if (animate) {
            captionPanel.startAnimation(AnimationUtils.loadAnimation(getContext(),
                    visible ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Decodes the photo at the largest power-of-two reduction that still covers the screen, or
     * returns null when the asset cannot be read.
     */
    private Bitmap decodePhoto(String assetPath, ViewerSettings settings) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            options.inJustDecodeBounds = true;
            try (InputStream in = getContext().getAssets().open(assetPath)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= settings.maxWidth
                    && options.outHeight / (options.inSampleSize * 2) >= settings.maxHeight) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getContext().getAssets().open(assetPath)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
