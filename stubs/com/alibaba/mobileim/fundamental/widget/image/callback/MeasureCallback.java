// Stand-in for the IM SDK interface MeasureCallback (com.alibaba.mobileim.fundamental.widget.image.callback.MeasureCallback): measure callback: the members the app calls.
package com.alibaba.mobileim.fundamental.widget.image.callback;

public interface MeasureCallback {
    void beforeOnMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void afterOnMeasure(int widthMeasureSpec, int heightMeasureSpec);
}
