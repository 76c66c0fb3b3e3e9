/*
 * Item decoration that never changes any item's offsets.
 */
package com.alibaba.wireless.v5.search.searchmvvm.view;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * 描述： 列表分割装饰，目前不设置任何偏移
 */
public class SearchListItemDecoration extends RecyclerView.ItemDecoration {


    /**
     * outRect is left as RecyclerView passes it in, so items get no inset.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    }
}
