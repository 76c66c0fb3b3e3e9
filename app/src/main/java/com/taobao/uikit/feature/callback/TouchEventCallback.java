/*
 * Paired hooks around dispatchTouchEvent and onTouchEvent; they return nothing, so they can only
 * observe the event, never consume it.
 */
package com.taobao.uikit.feature.callback;

import android.view.MotionEvent;

/**
 * 触摸事件回调
 *
 */
public interface TouchEventCallback {

    public void beforeDispatchTouchEvent(MotionEvent event);

    public void afterDispatchTouchEvent(MotionEvent event);

    public void beforeOnTouchEvent(MotionEvent event);

    public void afterOnTouchEvent(MotionEvent event);

}
