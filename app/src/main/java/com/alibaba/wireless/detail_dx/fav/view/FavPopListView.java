/*
 * A ListView that caps its own measured height near 250dp by rewriting the height spec before
 * ListView measures.
 */
package com.alibaba.wireless.detail_dx.fav.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 限制列表最大高度约为250dp
 */
public class FavPopListView extends ListView {
    public FavPopListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FavPopListView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public FavPopListView(Context context) {
        super(context, null, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Converts 250dp to pixels with an extra 0.5 added before rounding. At density 2.0 this
        // gives round(500.5) = 501px. The result is used as an upper bound, not a minimum.
        int minHeight = Math.round(250 * getResources().getDisplayMetrics().density + 0.5f);
        // AT_MOST replaces whatever height spec the parent passed in, so the list sizes to its
        // rows but never exceeds the cap. The width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.AT_MOST));
    }
}
