/*
 * Callback contract that receives drag offsets, a fling's start point and velocities, and a scale
 * factor with its focus point.
 */
package com.alibaba.wireless.photopicker.photoview.gestures;

public interface OnGestureListener {

    public void onDrag(float dx, float dy);

    public void onFling(float startX, float startY, float velocityX, float velocityY);

    public void onScale(float scaleFactor, float focusX, float focusY);

}
