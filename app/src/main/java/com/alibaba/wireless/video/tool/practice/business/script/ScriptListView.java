/*
 * Single RecyclerView container built on RecycleContainerBaseView. getContentView creates the
 * RecyclerView with fixed size, no change animations and a thin top offset per item. The
 * constructor then installs a GridLayoutManager with the given span count and attaches the
 * adapter.
 */
package com.alibaba.wireless.video.tool.practice.business.script;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.wireless.video.tool.practice.common.ui.RecycleContainerBaseView;
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;

public class ScriptListView extends RecycleContainerBaseView {
    /**
     * Must keep no field initializer. getContentView assigns it, and an initializer would run
     * after super() returns, which would wipe that assignment.
     */
    private RecyclerView mRecyclerView;
    private int mSpanCount;

    public ScriptListView(Context context,
                          RecyclerView.Adapter adapter,
                          int spanCount) {
        super(context);
        // The span count is stored only after super() returns, so getContentView cannot use it;
        // the layout manager is therefore attached afterwards in configContentView.
        mSpanCount = spanCount;
        configContentView();
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Dereferences mRecyclerView, so getContentView must already have run by this point.
     */
    private void configContentView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), mSpanCount);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected View getContentView() {

        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item, the first included, gets dp1 above it, so rows are separated by a
                // one-dp gap.
                outRect.top = UIConst.dp1;
            }
        });

        return mRecyclerView;
    }
}
