// Stand-in for the IM SDK interface LayoutCallback (com.alibaba.mobileim.fundamental.widget.image.callback.LayoutCallback): layout callback: the members the app calls.
package com.alibaba.mobileim.fundamental.widget.image.callback;

public interface LayoutCallback {
    void beforeOnLayout(boolean changed, int left, int top, int right, int bottom);

    void afterOnLayout(boolean changed, int left, int top, int right, int bottom);
}
