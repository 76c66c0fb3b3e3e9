/*
 * Contract for an index strip that a list view forwards its size, hidden state, drawing and touch
 * events to, and that scrolls by means of a section indexer.
 */
package com.alibaba.wireless.im.ui.widget.indexrecylerview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

public interface IIndexScroller {
    void addTopIcon(Bitmap topIcon, String word);
    void dispatchDraw(Canvas canvas);
    ISectionIndexer getSectionIndexer();
    void onHiddenChanged(boolean hidden);
    boolean onInterceptTouchEvent(MotionEvent ev);
    void onSizeChanged(int w, int h, int oldw, int oldh);
    boolean onTouchEvent(MotionEvent ev);
    void setSectionIndexer(ISectionIndexer indexer);
}
