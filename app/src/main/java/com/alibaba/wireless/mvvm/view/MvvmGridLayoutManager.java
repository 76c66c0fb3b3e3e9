package com.alibaba.wireless.mvvm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The GridLayoutManager of bound lists; like {@link MvvmLinearLayoutManager}, a layout pass that
 * finds the adapter out of step with its data is dropped instead of crashing.
 */
public class MvvmGridLayoutManager extends GridLayoutManager {

    private static final String TAG = "MvvmGridLayoutManager";

    public MvvmGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MvvmGridLayoutManager(Context context, int spanCount, int orientation) {
        super(context, spanCount, orientation, false);
    }

    public MvvmGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public MvvmGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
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
