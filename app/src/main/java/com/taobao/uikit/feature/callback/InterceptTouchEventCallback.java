/*
 * Lets a feature decide whether a touch event is intercepted.
 */
package com.taobao.uikit.feature.callback;

import android.view.MotionEvent;

/**
 * 触摸事件回调
 *
 */
public interface InterceptTouchEventCallback {

    boolean onInterceptTouchEvent(MotionEvent ev);

}
