/*
 * Contract for a component that receives MotionEvents and passes recognized gestures to the
 * listener given through setOnGestureListener.
 */
package com.alibaba.wireless.photopicker.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
