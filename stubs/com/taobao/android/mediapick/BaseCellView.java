// Stand-in for the class com.taobao.android.mediapick.BaseCellView of the media picker SDK (com.taobao.android.mediapick): the
// view of one cell of the picker's grid, for one kind of item: it makes its view, binds an item to it (picked or not), may
// name the view that shows the picked mark and animate it, and loads thumbnails through its ThumbnailLoader.
package com.taobao.android.mediapick;

import android.app.Activity;
import android.view.View;

import com.taobao.android.mediapick.media.Media;
import com.taobao.android.mediapick.util.ThumbnailLoader;

public class BaseCellView<T extends Media> {
    protected ThumbnailLoader mThumbnailLoader = new ThumbnailLoader();

    /** The picker the cell belongs to (its picked list decides the cell's pick number). */
    protected IMediaPickClient mClient;

    /**
     * The context the cell's views are made in (the picker's activity), which the picker gives the cell
     * before making its view; no picker here makes cells, so it stays null until setContext.
     */
    private android.content.Context mContext;

    public BaseCellView() {
    }

    public android.content.Context getContext() {
        return mContext;
    }

    public void setContext(android.content.Context context) {
        mContext = context;
    }

    public void setThumbnailLoader(ThumbnailLoader thumbnailLoader) {
        mThumbnailLoader = thumbnailLoader;
    }

    protected View onCreateView(Activity activity) {
        return null;
    }

    /** A recycled view may come as convertView; by default a new one is made. */
    protected View onCreateView(Activity activity, View convertView) {
        return onCreateView(activity);
    }

    protected void onBindView(T media, boolean isPicked) {
    }

    protected View getPickView() {
        return null;
    }

    protected boolean enablePickAnimation() {
        return false;
    }

    protected void playPickAnimation() {
    }
}
