// Stand-in for the class com.taobao.android.mediapick.IMediaPickClient of the media picker SDK (com.taobao.android.mediapick): a
// grid of picker items over a data source; it keeps its view, style, pick mode and limit, the registered cell kinds, its
// listener and the items picked (pickMedia / unPickMedia tell the listener, past the limit nothing more is picked).
package com.taobao.android.mediapick;

import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.android.mediapick.media.Media;

import java.util.ArrayList;
import java.util.List;

public class IMediaPickClient {
    private android.view.View mView;
    private BaseDataSource mDataSource;
    private EventListener mListener;
    private PickMode mPickMode = PickMode.SINGLE;
    private UISytle mUIStyle;
    private int mMaxPickCount = Integer.MAX_VALUE;
    private final List<Class> mCells = new ArrayList<>();
    private final List<LocalMedia> mPicked = new ArrayList<>();

    public IMediaPickClient() {
    }

    public IMediaPickClient(android.view.View view) {
        mView = view;
    }

    public BaseDataSource getDataSource() {
        return mDataSource;
    }

    public java.util.List<? extends com.taobao.android.mediapick.media.Media> getPickedMediaList() {
        return new ArrayList<>(mPicked);
    }

    public android.view.View getView() {
        return mView;
    }

    public void notifyDataChange() {
        if (mView instanceof androidx.recyclerview.widget.RecyclerView
                && ((androidx.recyclerview.widget.RecyclerView) mView).getAdapter() != null) {
            ((androidx.recyclerview.widget.RecyclerView) mView).getAdapter().notifyDataSetChanged();
        }
    }

    public void notifyItemChange(int p0) {
        if (mView instanceof androidx.recyclerview.widget.RecyclerView
                && ((androidx.recyclerview.widget.RecyclerView) mView).getAdapter() != null) {
            ((androidx.recyclerview.widget.RecyclerView) mView).getAdapter().notifyItemChanged(p0);
        }
    }

    /** Picks media (position -1 when picked by code); in single mode it takes the place of the one picked before. */
    public void pickMedia(LocalMedia p0, int p1) {
        if (p0 == null || mPicked.contains(p0)) {
            return;
        }
        if (mPickMode == PickMode.SINGLE && !mPicked.isEmpty()) {
            unPickMedia(mPicked.get(0), -1);
        }
        if (mPicked.size() >= mMaxPickCount) {
            return;
        }
        mPicked.add(p0);
        if (mListener != null) {
            mListener.onMediaPicked(p0, p1);
        }
    }

    public void registerCell(java.lang.Class p0) {
        if (p0 != null && !mCells.contains(p0)) {
            mCells.add(p0);
        }
    }

    public void setDataSource(com.taobao.android.mediapick.BaseDataSource p0) {
        mDataSource = p0;
        if (p0 != null && mView != null) {
            p0.setContext(mView.getContext());
            p0.fetchData();
        }
    }

    public void setListener(EventListener p0) {
        mListener = p0;
    }

    public void setMaxPickCount(int p0) {
        mMaxPickCount = p0;
    }

    public void setPickMode(PickMode p0) {
        mPickMode = p0;
    }

    public void setUIStyle(com.taobao.android.mediapick.IMediaPickClient.UISytle p0) {
        mUIStyle = p0;
    }

    public void setUISytle(com.taobao.android.mediapick.IMediaPickClient.UISytle p0) {
        mUIStyle = p0;
    }

    public void unPickMedia(LocalMedia p0, int p1) {
        if (mPicked.remove(p0) && mListener != null) {
            mListener.onMediaUnPicked(p0, p1);
        }
    }

    public static interface EventListener {

        void onMediaClicked(com.taobao.android.mediapick.media.Media p0, int p1);

        void onMediaPicked(com.taobao.android.mediapick.media.Media p0, int p1);

        void onMediaUnPicked(com.taobao.android.mediapick.media.Media p0, int p1);
    }

    public enum PickMode {
        SINGLE, MUTIP
    }

    public static class UISytle {
        public int columnCount;
        public int gapColor;
        public int gapWidth;

        public UISytle() {
        }
    }
}
