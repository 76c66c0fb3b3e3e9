/*
 * A ListView that measures tall enough to show every row, for use inside a scrolling parent.
 */
package com.alipay.android.app.template.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewForEmbeddingInScrollView extends ListView {

    public ListViewForEmbeddingInScrollView(Context context) {
        super(context);
    }

    public ListViewForEmbeddingInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForEmbeddingInScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 实现自适应高度的ListView
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 4,
                MeasureSpec.AT_MOST);
        // AT_MOST with Integer.MAX_VALUE >> 4 (134217727) fits within MeasureSpec's size bits and
        // works as an unbounded limit, so the list adds up the heights of all its rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
    
    @Override
    protected void layoutChildren() {
        try {
            // Any Throwable thrown while laying out rows is swallowed, so it never reaches the
            // caller.
            super.layoutChildren();
        }
        catch (Throwable t) {
            
        }
    }
}
