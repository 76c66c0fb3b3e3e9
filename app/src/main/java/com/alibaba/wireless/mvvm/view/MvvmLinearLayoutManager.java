package com.alibaba.wireless.mvvm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The LinearLayoutManager of bound lists. A bound list's data can change before the adapter is
 * told; a layout pass that then finds the adapter out of step is dropped (and logged) instead of
 * crashing, and the next notify lays the list out again.
 */
public class MvvmLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "MvvmLinearLayoutManager";

    public MvvmLinearLayoutManager(Context context) {
        super(context);
    }

    public MvvmLinearLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public MvvmLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MvvmLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
