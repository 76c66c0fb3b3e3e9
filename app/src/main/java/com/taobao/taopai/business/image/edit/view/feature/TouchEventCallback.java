/*
 * Declares paired hooks that receive a MotionEvent before and after onTouchEvent.
 */
package com.taobao.taopai.business.image.edit.view.feature;

import android.view.MotionEvent;

public interface TouchEventCallback {
    void beforeOnTouchEvent(MotionEvent motionEvent);

    void afterOnTouchEvent(MotionEvent motionEvent);
}
