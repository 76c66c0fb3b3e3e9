// Stand-in for the IM SDK interface InterceptOnMeasureCallback (com.alibaba.mobileim.fundamental.widget.image.callback.InterceptOnMeasureCallback): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget.image.callback;

public interface InterceptOnMeasureCallback {
    default <T> T interceptOnMeasure(int p0, int p1, int[] p2) {
        return null;
    }
}
