// Stand-in for the IM SDK interface SizeChangeCallback (com.alibaba.mobileim.fundamental.widget.image.callback.SizeChangeCallback): size change callback: the members the app calls.
package com.alibaba.mobileim.fundamental.widget.image.callback;

public interface SizeChangeCallback {
    void beforeOnSizeChanged(int w, int h, int oldw, int oldh);

    void afterOnSizeChanged(int w, int h, int oldw, int oldh);
}
