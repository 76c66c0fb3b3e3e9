// Stand-in for the video editing SDK (taopai) class com.taobao.taopai.business.record.videopicker.ClipRectTouchListenerImpl: a touch listener for the crop box's scroll views that turns a two-finger pinch into scale steps (the ratio of the fingers' distance to the last one) and leaves one-finger touches to the view, so it still scrolls.
package com.taobao.taopai.business.record.videopicker;

import android.view.MotionEvent;
import android.view.View;

public class ClipRectTouchListenerImpl implements View.OnTouchListener {

    public interface OnScaleListener {
        void onScale(float scale);
    }

    private final OnScaleListener mListener;
    private float mLastDistance;

    public ClipRectTouchListenerImpl(OnScaleListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getPointerCount() < 2) {
            mLastDistance = 0;
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastDistance = distance(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float distance = distance(event);
                if (mLastDistance > 0 && distance > 0 && mListener != null) {
                    mListener.onScale(distance / mLastDistance);
                }
                mLastDistance = distance;
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                mLastDistance = 0;
                return true;
            default:
                return true;
        }
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
