// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.util.TrackRecyclerViewHelper: reports the
// exposure of list items: when the list comes to rest (and its data is ready), each visible item not yet reported is
// handed once to the adapter's onTrack.
package com.taobao.taopai.business.util;

public class TrackRecyclerViewHelper<T extends TrackRecyclerViewHelper.HelperCallback> {
    private final T mCallback;
    private final androidx.recyclerview.widget.LinearLayoutManager mLayoutManager;
    private final androidx.recyclerview.widget.RecyclerView mRecyclerView;
    private final java.util.Set<Integer> mTracked = new java.util.HashSet<>();
    private boolean mDataPrepared = true;

    public TrackRecyclerViewHelper(T callback, androidx.recyclerview.widget.LinearLayoutManager layoutManager) {
        this(callback, layoutManager, null);
    }

    public TrackRecyclerViewHelper(T callback, androidx.recyclerview.widget.LinearLayoutManager layoutManager,
                                   androidx.recyclerview.widget.RecyclerView recyclerView) {
        this.mCallback = callback;
        this.mLayoutManager = layoutManager;
        this.mRecyclerView = recyclerView;
    }

    /** Whether the list's data is loaded; exposure is reported only then. New data starts a new round. */
    public TrackRecyclerViewHelper<T> setDataPrepared(boolean prepared) {
        if (prepared && !mDataPrepared) mTracked.clear();
        this.mDataPrepared = prepared;
        return this;
    }

    public void trackExposureOfItemWhenIDLE() {
        if (!mDataPrepared || mCallback == null || mLayoutManager == null) return;
        int first = mLayoutManager.findFirstVisibleItemPosition();
        int last = mLayoutManager.findLastVisibleItemPosition();
        if (first < 0 || last < first) return;
        int size = mCallback.getDataSize();
        for (int i = first; i <= last && i < size; i++) {
            if (mTracked.add(i)) mCallback.onTrack(i);
        }
    }

    public interface HelperCallback {
        void onTrack(int position);

        int getDataSize();
    }
}
