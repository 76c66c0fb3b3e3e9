/*
 * Hosts a horizontal RecyclerView for the title row inside a FrameLayout with 3 dp of top padding,
 * and shows whatever adapter the constructor receives. The RecyclerView is wrap-content wide and
 * 45 dp tall, so its width follows the item widths the adapter sets.
 */
package com.alibaba.wireless.video.tool.practice.business.base.title;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;

/**
 * 最顶部分类标题栏
 */

public class CommonClassifyTitleView extends FrameLayout {

    private RecyclerView mRecyclerView;

    public CommonClassifyTitleView(Context context, RecyclerView.Adapter adapter) {
        super(context);
        // initView must run first because it creates mRecyclerView before the adapter is attached.
        initView();
        mRecyclerView.setAdapter(adapter);
    }

    private void initView() {
        setPadding(0, UIConst.dp3, 0, 0);
        initRecycleView();
    }

    private void initRecycleView() {
        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The decoration leaves every item offset at zero, so items sit edge to edge.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            }
        });

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                UIConst.dp45);
        addView(mRecyclerView, params);
    }

}
