/*
 * A GLSurfaceView that turns touches into drag angles and a pinch scale. onTouchEvent keeps the
 * last position of each pointer in two parallel lists. One-finger moves set per-event degree
 * deltas, scaled so a full-width drag is 180 degrees, and two-finger moves set scaleRatio relative
 * to the distance when the second finger went down. Added listeners then get every event. Other
 * code polls the getters, whose values stay until the next event changes them.
 */
package com.alibaba.ais.vrsdk.vrbase.base;

import android.content.Context;
import android.opengl.GLSurfaceView;
import androidx.core.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;

public class VRGLSurfaceView extends GLSurfaceView {

    /**
     * Finger spacing when the second pointer went down; scaleRatio is measured against it.
     */
    private float previousDist;

    private ArrayList<OnTouchListener> touchListenerList = new ArrayList<OnTouchListener>();

    /**
     * Hold Float values indexed by pointer index, kept in step by the down, move and up cases.
     */
    private ArrayList mPreviousX = new ArrayList(2);
    private ArrayList mPreviousY = new ArrayList(2);

    private int mode = TOUCH_MODE_NONE;
    public static final int TOUCH_MODE_NONE = 0;
    public static final int TOUCH_MODE_SCALE = 1;

    /**
     * Degrees per pixel, set in surfaceChanged; they stay zero before the first surfaceChanged, so
     * drags before then give zero.
     */
    private float TOUCH_XSCALE_FACTOR;
    private float TOUCH_YSCALE_FACTOR;

    private float deltaXDegree;
    private float deltatYDegree;

    private float scaleRatio = 1.0f;

    private OnKeyListener keyListener;

    public VRGLSurfaceView(Context context) {
        super(context);
    }

    /**
     * A listener already in the list is not added again.
     */
    public void addOnTouchListener(OnTouchListener l) {
        if (!touchListenerList.contains(l)) {
            touchListenerList.add(l);
        }

    }

    public void removeOnTouchListener(OnTouchListener l) {
        touchListenerList.remove(l);

    }

    public void setVROnKeyListener(OnKeyListener l) {
        keyListener = l;
    }

    /**
     * 触点距离。
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.surfaceChanged(holder, format, width, height);
        // For example, a width of 1080 gives 1/6 degree per pixel.
        TOUCH_XSCALE_FACTOR = 180.0f / width;
        TOUCH_YSCALE_FACTOR = 180.0f / height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer-index bits, so the POINTER_DOWN and POINTER_UP cases match.
        int action = MotionEventCompat.getActionMasked(event);
        // The superclass result is ignored; this method always consumes the event.
        super.onTouchEvent(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int index = MotionEventCompat.getActionIndex(event);
                mPreviousX.add(index, event.getX(index));
                mPreviousY.add(index, event.getY(index));
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // 如果 多点触控
                previousDist = spacing(event);
                mode = TOUCH_MODE_SCALE;
                int id = MotionEventCompat.getActionIndex(event);
                mPreviousX.add(id, event.getX(id));
                mPreviousY.add(id, event.getY(id));
                break;
            }
            case MotionEvent.ACTION_MOVE:

                if (mode == TOUCH_MODE_SCALE) { // 如果 多点触控
                    float newDist = spacing(event);
                    // Always relative to the start of the pinch, because previousDist is not
                    // updated; spacing going from 200 to 300 px gives 1.5.
                    scaleRatio = newDist / previousDist;
                    int id = MotionEventCompat.getActionIndex(event);
                    // Both tracked positions are refreshed so a drag after the pinch continues
                    // from where the fingers are now.
                    mPreviousX.set(0, event.getX(0));
                    mPreviousY.set(0, event.getY(0));
                    mPreviousX.set(1, event.getX(1));
                    mPreviousY.set(1, event.getY(1));

                } else {

                    // ACTION_MOVE has no pointer index of its own, so this reads pointer 0.
                    int id = MotionEventCompat.getActionIndex(event);
                    float x = event.getX(id);
                    float y = event.getY(id);
                    if (id < mPreviousX.size() && id < mPreviousY.size()) {
                        float dx = x - (Float) mPreviousX.get(id);
                        float dy = y - (Float) mPreviousY.get(id);
                        // The sign is negated, so dragging right gives negative degrees. For
                        // example, dx = 60 on a width of 1080 gives -10. Each value covers one
                        // event and is not summed.
                        deltaXDegree = -dx * TOUCH_XSCALE_FACTOR;
                        deltatYDegree = -dy * TOUCH_YSCALE_FACTOR;
                        mPreviousX.set(id, x);
                        mPreviousY.set(id, y);

                    }
                } // end if ( 无缩放 )
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                // 减少触点
                int id = MotionEventCompat.getActionIndex(event);
                if (id < mPreviousX.size() && id < mPreviousY.size()) {
                    mPreviousX.remove(id);
                    mPreviousY.remove(id);
                }
                // Lifting any finger ends scaling and puts the ratio back to 1.
                mode = TOUCH_MODE_NONE;
                scaleRatio = 1.0f;
                break;
            }

            default:
                break;
        }

        // Listeners run after the drag and scale values are updated, for every action.
        for (int i = 0; i < touchListenerList.size(); i ++) {
            touchListenerList.get(i).onTouch(this, event);
        }

        return true;
    }

    public float getScaleRatio() {
        return scaleRatio;
    }

    public void setScaleRatio(float scaleRatio) {
        this.scaleRatio = scaleRatio;
    }

    public float getDeltaXDegree() {
        return deltaXDegree;
    }

    public float getDeltatYDegree() {
        return deltatYDegree;
    }
}
