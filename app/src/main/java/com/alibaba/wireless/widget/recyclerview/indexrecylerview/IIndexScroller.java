/*
 * Contract for an index scroller that a host view drives by forwarding its draw, size, visibility
 * and touch callbacks, with section labels supplied through an ISectionIndexer.
 */
package com.alibaba.wireless.widget.recyclerview.indexrecylerview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

public interface IIndexScroller {
    void onHiddenChanged(boolean hide);

    void dispatchDraw(Canvas canvas);

    void onSizeChanged(int w, int h, int oldw, int oldh);

    boolean onInterceptTouchEvent(MotionEvent ev);

    boolean onTouchEvent(MotionEvent ev);

    void setSectionIndexer(ISectionIndexer indexer);

    ISectionIndexer getSectionIndexer();

    void addTopIcon(Bitmap topIcon , String topWord);
}
