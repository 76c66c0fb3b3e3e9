/*
 * Applies the CTItemDecoration item offsets only to RecyclerView items laid out by
 * GridLayoutManager whose span size is not 1. Drawing is passed through to the base class
 * unchanged.
 */
package com.alibaba.wireless.cybertron.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.roc.mvvm.list.decoration.CTItemDecoration;

/**
 * LayoutManager 为 GridLayoutManager 时的 ItemDecoration
 */
public final class GridItemDecoration extends CTItemDecoration {

    public GridItemDecoration(Context context) {
        super(context);
        new ColorDrawable(Color.parseColor("#FFFFFF"));
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // A GONE item keeps its existing offsets.
        if (view.getVisibility() == View.GONE) {
            return;
        }

        /**
         * 当前的 ViewHolder
         */
        RecyclerView.ViewHolder vh = parent.findContainingViewHolder(view);
        // A view that has no ViewHolder in this parent gets no offsets.
        if (vh == null) {
            return;
        }
        /**
         * 非 GridLayoutManager 的布局参数不处理
         */
        if (!(vh.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        GridLayoutManager.LayoutParams contentParams = (GridLayoutManager.LayoutParams) vh.itemView.getLayoutParams();
        // When the span size is 1, the base offsets are skipped and outRect keeps whatever it already
        // holds.
        if (contentParams.getSpanSize() == 1) {
            return;
        }
        // For example, an item with span size 2 gets the base offsets, while a span-size-1 item
        // returned earlier.
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

}
