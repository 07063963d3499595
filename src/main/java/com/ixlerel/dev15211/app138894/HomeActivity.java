/*
 * Builds the home grid from four arrays that are read by the same gallery position: the activity
 * class to start, the title string, the string array of photo file names and the asset folder. The
 * adapter takes its item count from GALLERIES alone, so all four arrays must keep the same length
 * and order. onCreate runs the base setup, which sets home_layout and the toolbar, before it looks
 * up the grid.
 */
package com.ixlerel.dev15211.app138894;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's start and the galleries' parent: a grid with a tile for each gallery, showing the
 * gallery's first photo and its title. A tap on a tile opens the gallery.
 */
public class HomeActivity extends AndromoActivity {

    private static final Class<?>[] GALLERIES = {
            Photogallery_1579974059_6b583cd6a8_Content.class,
            Photogallery_1580020332_5ac1618149_Content.class,
            Photogallery_1580088036_e4a8272cb3_Content.class};
    private static final int[] TITLES = {
            R.string.Photogallery_1579974059_6b583cd6a8_activity_title,
            R.string.Photogallery_1580020332_5ac1618149_activity_title,
            R.string.Photogallery_1580088036_e4a8272cb3_activity_title};
    /**
     * Each entry names a string array of file names inside the matching folder. Only element 0 is
     * read, for the tile, so each array needs at least one name.
     */
    private static final int[] PHOTO_FILES = {
            R.array.Photogallery_1579974059_6b583cd6a8_photo_files,
            R.array.Photogallery_1580020332_5ac1618149_photo_files,
            R.array.Photogallery_1580088036_e4a8272cb3_photo_files};
    // The asset folders, as each gallery builds its photo paths.
    private static final String[] PHOTO_FOLDERS = {
            "Photogallery_1579974059_6b583cd6a8/gallery_0/",
            "Photogallery_1580020332_5ac1618149/gallery_1/",
            "Photogallery_1580088036_e4a8272cb3/gallery_2/"};

    @Override
    protected void setContentView() {
        setContentView(R.layout.home_layout);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: the base onCreate calls setContentView, and before that findViewById
        // has no layout to search.
        super.onCreate(savedInstanceState);
        RecyclerView grid = findViewById(R.id.gallery_grid);
        grid.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        grid.setAdapter(new TileAdapter());
    }

    final class TileAdapter extends RecyclerView.Adapter<TileHolder> {

        @Override
        public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tile, parent, false));
        }

        @Override
        public void onBindViewHolder(TileHolder holder, final int position) {
            // Joins folder and first file name. For position 1 this is
            // "Photogallery_1580020332_5ac1618149/gallery_1/" followed by the first entry of that
            // gallery's photo_files array.
            String firstPhoto = PHOTO_FOLDERS[position] + getResources().getStringArray(PHOTO_FILES[position])[0];
            // The asset is opened again on every bind and closed by try-with-resources. A missing
            // or unreadable file leaves the tile without a photo and does not fail the bind.
            try (InputStream in = getAssets().open(firstPhoto)) {
                holder.photo.setImageDrawable(Drawable.createFromStream(in, firstPhoto));
            } catch (IOException e) {
                // Clears the image explicitly, because holders are recycled and would otherwise
                // keep the previous tile's photo.
                holder.photo.setImageDrawable(null);
            }
            holder.title.setText(TITLES[position]);
            // The listener captures the final position. Each bind replaces it, so a recycled tile
            // opens the gallery it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(HomeActivity.this, GALLERIES[position]));
                }
            });
        }

        @Override
        public int getItemCount() {
            return GALLERIES.length;
        }
    }

    /**
     * Looks up the tile's views once, when the holder is made, so binding does not search the view
     * tree again.
     */
    static final class TileHolder extends RecyclerView.ViewHolder {

        final ImageView photo;
        final TextView title;

        TileHolder(View tile) {
            super(tile);
            photo = tile.findViewById(R.id.tile_photo);
            title = tile.findViewById(R.id.tile_title);
        }
    }
}
