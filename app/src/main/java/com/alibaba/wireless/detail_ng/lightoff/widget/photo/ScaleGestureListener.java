package com.alibaba.wireless.detail_ng.lightoff.widget.photo;

import android.view.ScaleGestureDetector;

/**
 * Passes each pinch step of the scale detector on to the touch handler's listener.
 */
public final class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

    public final PhotoTouchHandler handler;

    public ScaleGestureListener(PhotoTouchHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
            return false;
        }
        handler.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
