/*
 * Declares a detector that consumes touch events, reports whether scaling is in progress, and
 * forwards gestures to a listener.
 */
package com.taobao.taopai.business.image.preview.view.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public void setOnGestureListener(OnGestureListener listener);
}
