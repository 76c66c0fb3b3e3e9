// Stand-in for the IM SDK interface CanvasCallback (com.alibaba.mobileim.fundamental.widget.image.callback.CanvasCallback): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget.image.callback;

public interface CanvasCallback {
    default <T> T beforeDraw(android.graphics.Canvas p0) {
        return null;
    }

    default <T> T afterDraw(android.graphics.Canvas p0) {
        return null;
    }

    default <T> T beforeDispatchDraw(android.graphics.Canvas p0) {
        return null;
    }

    default <T> T afterDispatchDraw(android.graphics.Canvas p0) {
        return null;
    }

    default <T> T beforeOnDraw(android.graphics.Canvas p0) {
        return null;
    }

    default <T> T afterOnDraw(android.graphics.Canvas p0) {
        return null;
    }
}
