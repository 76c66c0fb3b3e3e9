// Stand-in for the IM SDK interface TouchEventCallback (com.alibaba.mobileim.fundamental.widget.image.callback.TouchEventCallback): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget.image.callback;

public interface TouchEventCallback {
    default <T> T beforeOnTouchEvent(android.view.MotionEvent p0) {
        return null;
    }

    default <T> T afterOnTouchEvent(android.view.MotionEvent p0) {
        return null;
    }

    default <T> T beforeDispatchTouchEvent(android.view.MotionEvent p0) {
        return null;
    }

    default <T> T afterDispatchTouchEvent(android.view.MotionEvent p0) {
        return null;
    }
}
