package com.alibaba.wireless.mvvm.view;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * The StaggeredGridLayoutManager of bound lists; like {@link MvvmLinearLayoutManager}, a layout
 * pass that finds the adapter out of step with its data is dropped instead of crashing.
 */
public class MvvmStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    private static final String TAG = "MvvmStaggeredGridLM";

    public MvvmStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w(TAG, "adapter out of step with its data, layout skipped", e);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
