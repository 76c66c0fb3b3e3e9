package com.alibaba.wireless.detail_ng.lightoff.widget.photo;

/**
 * The gestures that PhotoTouchHandler reports.
 */
public interface OnGestureListener {

    /**
     * A drag step: dx, dy since the last event; sx, sy since the finger went down.
     */
    void onDrag(float dx, float dy, float sx, float sy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * A pinch step: the factor to scale by around the focus point.
     */
    void onScale(float scaleFactor, float focusX, float focusY);
}
