/*
 * Grid list container built on RecycleContainerBaseView. mRecyclerView is assigned only in
 * getContentView, which super(context) must therefore have called before each constructor sets the
 * adapter and a GridLayoutManager with the given span count. Every item gets mItemDecoration
 * pixels of space on its left and top.
 */
package com.alibaba.wireless.video.tool.practice.common.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public class MaterialListView extends RecycleContainerBaseView {

    private RecyclerView mRecyclerView;
    /**
     * Field initializers run after super(), but the decoration reads this field only at layout
     * time, so a value set by the second constructor is the one used.
     */
    private int mItemDecoration = UIConst.dp12;
    private int mSpanCount;


    public MaterialListView(Context context, RecyclerView.Adapter adapter, int spanCount) {
        super(context);
        mSpanCount = spanCount;
        mRecyclerView.setAdapter(adapter);
        configContentView();
    }

    public MaterialListView(Context context, RecyclerView.Adapter adapter, int spanCount, int itemDecoration) {
        super(context);
        mSpanCount = spanCount;
        mItemDecoration = itemDecoration;
        mRecyclerView.setAdapter(adapter);
        configContentView();
    }

    private void configContentView() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), mSpanCount);
        mRecyclerView.setLayoutManager(manager);
    }

    @Override
    protected View getContentView() {
        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the left and top get spacing, so the right and bottom edges of the grid
                // have none.
                outRect.left = outRect.top = mItemDecoration;
            }
        });
        return mRecyclerView;
    }


}
