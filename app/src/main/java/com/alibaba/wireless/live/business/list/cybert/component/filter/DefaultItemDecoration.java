package com.alibaba.wireless.live.business.list.cybert.component.filter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.util.DisplayUtil;

/**
 * The live feed's two-column spacing: a half gap on the inner side of each card, so the columns
 * stand one gap apart, and a gap below each card. Full-span rows (headers, tabs) get no spacing.
 */
public class DefaultItemDecoration extends RecyclerView.ItemDecoration {

    protected int gap() {
        return DisplayUtil.dipToPixel(6);
    }

    protected int edge() {
        return 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (lp.isFullSpan()) {
            return;
        }
        int half = gap() / 2;
        if (lp.getSpanIndex() == 0) {
            outRect.left = edge();
            outRect.right = half;
        } else {
            outRect.left = half;
            outRect.right = edge();
        }
        outRect.bottom = gap();
    }
}
