/*
 * Turns raw touch events into drag and fling callbacks while a ScaleGestureDetector watches the
 * same stream for pinch gestures. onTouchEvent feeds each event to the scale detector and then to
 * processTouchEvent, which follows one active pointer, starts a drag once movement passes the
 * touch slop, and reports a fling on release when the tracked velocity is high enough. The pointer
 * id, last and down positions, dragging flag and VelocityTracker are kept in fields between
 * events, so events must arrive in order, beginning with a down.
 */
package com.alibaba.wireless.detail_ng.lightoff.widget.photo;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class PhotoTouchHandler {
    // hot-patch hook; when it supports a method id, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;
    /**
     * Index of the active pointer within the latest event; it is recomputed from activePointerId
     * at the end of every processTouchEvent call.
     */
    public int activePointerIndex = 0;
    public final ScaleGestureDetector scaleDetector;
    public final OnGestureListener listener;
    /**
     * Taken from ViewConfiguration for the given context, in pixels; movement shorter than this
     * does not start a drag.
     */
    public final float touchSlop;
    public final float minFlingVelocity;
    /**
     * Reset to false on each down and set once a move reaches touchSlop; it then stays true until
     * the next down.
     */
    public boolean dragging;
    public float lastX;
    public float lastY;
    public float downX;
    public float downY;
    /**
     * -1 means no pointer is tracked; it is set on down and cleared on up and cancel.
     */
    public int activePointerId = INVALID_POINTER_ID;
    /**
     * Obtained on down, then recycled and nulled on up or cancel, so it exists only for the span
     * of one gesture.
     */
    public VelocityTracker velocityTracker;
    private static final int INVALID_POINTER_ID = -1;

    public PhotoTouchHandler(Context context, PhotoGestureListener listener) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureListener(this));
    }

    public final float getActivePointerX(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (((Float) surgeon.surgeon$dispatch("1", new Object[]{this, event})).floatValue());
        }

        try {
            // Reading by the stored index throws when that index is out of range for this event,
            // such as -1 from findPointerIndex; the fallback then reads the first pointer.
            return event.getX(this.activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    public final float getActivePointerY(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (((Float) surgeon.surgeon$dispatch("2", new Object[]{this, event})).floatValue());
        }

        try {
            return event.getY(this.activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    public final boolean isScaling() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue());
        }

        return this.scaleDetector.isInProgress();
    }

    public final boolean isDragging() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (((Boolean) surgeon.surgeon$dispatch("4", new Object[]{this})).booleanValue());
        }

        return this.dragging;
    }

    public final boolean onTouchEvent(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (((Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, event})).booleanValue());
        }

        // The scale detector sees every event first; an IllegalArgumentException from it or from
        // processTouchEvent is swallowed and the event is still reported as handled.
        try {
            this.scaleDetector.onTouchEvent(event);
            return this.processTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    public final boolean processTouchEvent(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (((Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, event})).booleanValue());
        }

        // Masking with 255 strips the pointer index bits, so a pointer-up for any index reaches
        // case 6.
        switch(event.getAction() & 255) {
            // ACTION_DOWN
            case 0:
                this.activePointerId = event.getPointerId(0);
                this.velocityTracker = VelocityTracker.obtain();
                if(null != this.velocityTracker) {
                    this.velocityTracker.addMovement(event);
                }

                // Down resets both the last and the down point to where the touch began, so the
                // first move is measured from there.
                this.lastX = this.downX = this.getActivePointerX(event);
                this.lastY = this.downY = this.getActivePointerY(event);
                this.dragging = false;
                break;
            // ACTION_UP
            case 1:
                this.activePointerId = -1;
                // A fling is considered only when the gesture became a drag; the up event is added
                // before velocity is computed so the release point counts.
                if(this.dragging && null != this.velocityTracker) {
                    this.lastX = this.getActivePointerX(event);
                    this.lastY = this.getActivePointerY(event);
                    this.velocityTracker.addMovement(event);
                    // Units of 1000 give pixels per second. Example: vX = -1200 and vY = 300 with
                    // minFlingVelocity 50 gives max(1200, 300) >= 50, so onFling receives the
                    // negated values 1200 and -300.
                    this.velocityTracker.computeCurrentVelocity(1000);
                    float vX = this.velocityTracker.getXVelocity();
                    float vY = this.velocityTracker.getYVelocity();
                    if(Math.max(Math.abs(vX), Math.abs(vY)) >= this.minFlingVelocity) {
                        this.listener.onFling(this.lastX, this.lastY, -vX, -vY);
                    }
                }

                if(null != this.velocityTracker) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
            // ACTION_MOVE
            case 2:
                float x = this.getActivePointerX(event);
                float y = this.getActivePointerY(event);
                float dx = x - this.lastX;
                float dy = y - this.lastY;
                float sx = x - this.downX;
                float sy = y - this.downY;
                // Because lastX stays at downX until dragging begins, this measures distance from
                // the down point: with touchSlop 8, a move from (0,0) to (6,6) gives sqrt(72) ≈
                // 8.49, which starts the drag.
                if(!this.dragging) {
                    this.dragging = Math.sqrt(dy * dy + dx * dx) >= this.touchSlop;
                }

                if(this.dragging) {
                    this.listener.onDrag(dx, dy, sx, sy);
                    // lastX and lastY advance only while dragging, so each onDrag step is the
                    // delta since the previous reported move, while the last two arguments are
                    // totals from the down point.
                    this.lastX = x;
                    this.lastY = y;
                    if(null != this.velocityTracker) {
                        this.velocityTracker.addMovement(event);
                    }
                }
                break;
            // ACTION_POINTER_UP: hand tracking over to the remaining pointer
            case 6:
                int i = ImageZoomUtil.getPointerIndex(event.getAction());
                // Only a lift of the tracked pointer needs a handoff; index 0 hands over to index
                // 1 and any other index to index 0, and that pointer's position becomes the new
                // last point.
                if(event.getPointerId(i) == this.activePointerId) {
                    int newPointerIndex = i == 0?1:0;
                    this.activePointerId = event.getPointerId(newPointerIndex);
                    this.lastX = event.getX(newPointerIndex);
                    this.lastY = event.getY(newPointerIndex);
                }
                break;
            // ACTION_CANCEL
            case 3:
                this.activePointerId = -1;
                if(null != this.velocityTracker) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
            default:
                break;
        }

        // Runs after the switch, so coordinate reads inside the switch use the index from the
        // previous event; with no active pointer it looks up pointer id 0, and an id not in the
        // event gives -1, which the accessors' fallback handles.
        this.activePointerIndex = event.findPointerIndex(this.activePointerId != -1?this.activePointerId:0);
        return true;
    }
}
