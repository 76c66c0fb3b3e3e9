/*
 * A vertical LinearLayoutManager that turns off the smooth scrollbar and predictive item
 * animations, and that logs and swallows exceptions thrown during layout instead of letting them
 * crash the RecyclerView.
 */
package com.alibaba.android.fancy.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anetwork.channel.stat.CommonUtils;

public class FancyLinearLayoutManager extends LinearLayoutManager {

    public FancyLinearLayoutManager(Context context) {
        // Vertical and not reversed. This is the default FancyRecyclerView installs.
        super(context, RecyclerView.VERTICAL, false);
        setSmoothScrollbarEnabled(false);
    }

    public FancyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setSmoothScrollbarEnabled(false);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // 布局异常只记录日志，不向外抛出
        try {
            // If super throws, the pass ends where it failed and the children stay as it left
            // them. The method is final, so subclasses cannot remove this guard.
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.logErrorWithException("FancyLinearLM", "onLayoutChildren: ", e);
        }
    }

    @Override
    public final boolean supportsPredictiveItemAnimations() {
        // Returning false means RecyclerView runs no pre-layout pass for predictive animations.
        return false;
    }
}
