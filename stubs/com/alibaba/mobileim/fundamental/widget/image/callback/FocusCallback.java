// Stand-in for the IM SDK interface FocusCallback (com.alibaba.mobileim.fundamental.widget.image.callback.FocusCallback): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget.image.callback;

public interface FocusCallback {
    default <T> T beforeOnFocusChanged(boolean p0, int p1, android.graphics.Rect p2) {
        return null;
    }

    default <T> T afterOnFocusChanged(boolean p0, int p1, android.graphics.Rect p2) {
        return null;
    }

    default <T> T beforeOnWindowFocusChanged(boolean p0) {
        return null;
    }

    default <T> T afterOnWindowFocusChanged(boolean p0) {
        return null;
    }
}
