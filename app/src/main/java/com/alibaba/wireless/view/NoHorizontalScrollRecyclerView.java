/*
 * A RecyclerView that reports itself horizontally scrollable, in either direction, whenever its
 * layout manager is a horizontal LinearLayoutManager, and otherwise uses the default check.
 */
package com.alibaba.wireless.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class NoHorizontalScrollRecyclerView extends RecyclerView {

    public NoHorizontalScrollRecyclerView(Context context) {
        super(context);
    }

    public NoHorizontalScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoHorizontalScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canScrollHorizontally(int paramInt) {
        // Because && binds tighter than ||, a null or non-linear layout manager fails instanceof
        // before the cast runs, and the result falls to the default check.
        return getLayoutManager() instanceof LinearLayoutManager && ((LinearLayoutManager) getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL || super.canScrollHorizontally(paramInt);
    }
}
