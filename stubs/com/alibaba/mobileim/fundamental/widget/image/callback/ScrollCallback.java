// Stand-in for the IM SDK interface ScrollCallback (com.alibaba.mobileim.fundamental.widget.image.callback.ScrollCallback): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget.image.callback;

public interface ScrollCallback {
    void beforeComputeScroll();

    void afterComputeScroll();
}
