// Stand-in for the WeApp SDK interface com.taobao.weapp.view.ext.TouchEventCallback. The engine itself is not here.
package com.taobao.weapp.view.ext;

public interface TouchEventCallback {
    void afterDispatchTouchEvent(android.view.MotionEvent p0);
    void afterOnTouchEvent(android.view.MotionEvent p0);
    void beforeDispatchTouchEvent(android.view.MotionEvent p0);
    void beforeOnTouchEvent(android.view.MotionEvent p0);
}
