/*
 * RecyclerView item decoration that adds no spacing: getItemOffsets leaves outRect as RecyclerView
 * passed it, which is zeroed, so items lay out without insets.
 */
package com.alibaba.wireless.search.searchmvvm.view;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchListItemDecoration extends RecyclerView.ItemDecoration {
    static {
        ReportUtil.addClassCallTime(1033225891);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    }
}
