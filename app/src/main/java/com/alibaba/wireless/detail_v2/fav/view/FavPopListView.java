/*
 * ListView whose height is capped near 250dp, so a long tag list in the popup scrolls instead of
 * growing.
 */
package com.alibaba.wireless.detail_v2.fav.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class FavPopListView extends ListView {
    public FavPopListView(Context context) {
        super(context, null,  0);
    }

    public FavPopListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public FavPopListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the incoming height spec with AT_MOST of 250dp in pixels. At density 2.0 that
        // is round(500.5) = 501 px, so short lists wrap their rows and longer ones scroll.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.round(250 * getResources().getDisplayMetrics().density + 0.5f), View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
