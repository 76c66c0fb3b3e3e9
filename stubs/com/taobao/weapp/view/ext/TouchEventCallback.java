// Stand-in for the WeApp SDK interface com.taobao.weapp.view.ext.TouchEventCallback. The engine itself is not here.
package com.taobao.weapp.view.ext;

public interface TouchEventCallback {
    default void afterDispatchTouchEvent(android.view.MotionEvent p0) { }
    default void afterOnTouchEvent(android.view.MotionEvent p0) { }
    default void beforeDispatchTouchEvent(android.view.MotionEvent p0) { }
    default void beforeOnTouchEvent(android.view.MotionEvent p0) { }
}
