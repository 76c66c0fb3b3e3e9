/*
 * Contract for a drawable, touchable index bar to which a host list forwards its drawing, size,
 * visibility and touch callbacks.
 */
package com.alibaba.wireless.wangwang.ui2.widget.contacts.index;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

public interface IIndexScroller {
    void setSectionIndexer(ISectionIndexer indexer);

    ISectionIndexer getSectionIndexer();

    void addTopIcon(Bitmap bitmap, String word);

    void dispatchDraw(Canvas canvas);

    void onSizeChanged(int w, int h, int oldW, int oldH);

    void onHiddenChanged(boolean hide);

    boolean onTouchEvent(MotionEvent event);

    boolean onInterceptTouchEvent(MotionEvent event);
}
