// Stand-in for the IM SDK class IntensifyImageAttacher (com.alibaba.mobileim.fundamental.widget.feature.load.bigimage.IntensifyImageAttacher): the touch listener of a big-image feature; it turns the host's touches into the feature's scroll, fling, pinch scale, taps and long press, and homes the image when the finger lifts.
package com.alibaba.mobileim.fundamental.widget.feature.load.bigimage;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class IntensifyImageAttacher implements View.OnTouchListener {
    private final IntensifyImageLoadFeature feature;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public IntensifyImageAttacher(IntensifyImageLoadFeature feature) {
        this.feature = feature;
        gestureDetector = new GestureDetector(feature.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                IntensifyImageAttacher.this.feature.onTouch(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                IntensifyImageAttacher.this.feature.scroll(distanceX, distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The finger's velocity is opposite to the scroll offset's.
                IntensifyImageAttacher.this.feature.fling(-velocityX, -velocityY);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                IntensifyImageAttacher.this.feature.singleTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                IntensifyImageAttacher.this.feature.doubleTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                IntensifyImageAttacher.this.feature.longPress(e.getX(), e.getY());
            }
        });
        scaleDetector = new ScaleGestureDetector(feature.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                IntensifyImageAttacher.this.feature.addScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        feature.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            feature.home();
        }
        return true;
    }
}
