package com.alibaba.wireless.divine_imagesearch.capture.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.wireless.R;

import java.util.List;


/**
 * Grid adapter for album images, with square-height thumbnails from AlbumUtils.
 */
public class ImageAdapter extends BaseAdapter {

    private Context mContext;
    private List<AlbumImage> mImages;

    private int mCurrentSelection = -1;

    public ImageAdapter(Context context, List<AlbumImage> images) {
        mContext = context;
        mImages = images;
    }

    /**
     * Stores the selection and shows the selector only for the selected visible cell. Other
     * visible cells have their selector hidden, and hidden cells are updated in getView.
     */
    private void refreshView(GridView gridView, int index) {
        mCurrentSelection = index;
        int start = gridView.getFirstVisiblePosition();
        int end = gridView.getLastVisiblePosition();
        for (int i = start; i <= end; i++) {
            View view = gridView.getChildAt(i - start);
            View selector = view.findViewById(R.id.selector);
            int visibility = index == i ? View.VISIBLE : View.INVISIBLE;
            selector.setVisibility(visibility);
        }
    }

    @Override public int getCount() {
        return mImages.size();
    }

    @Override public AlbumImage getItem(int position) {
        return mImages.get(position);
    }

    /**
     * Uses the image's own id, so ids stay stable if positions shift.
     */
    @Override public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.feis_album_item, null);
        } else {
            view = convertView;
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int thumbSize = AlbumUtils.calcImageHeight(mContext);
        // Only the height is forced, and the width comes from the grid column.
        params.height = thumbSize;
        imageView.setLayoutParams(params);

        AlbumImage image = getItem(position);
        AlbumUtils.showThumbnail(imageView, image);
        View selector = view.findViewById(R.id.selector);
        selector.setVisibility(position == mCurrentSelection ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    /**
     * Marks a cell visually. The selection is stored, so a recycled cell shows its own state.
     */
    public void select(GridView gridView, int index) {
        refreshView(gridView, index);
    }

}
