/*
 * Turns a stream of touch events into drag and fling callbacks on an OnGestureListener. A down
 * event starts a fresh VelocityTracker and records the start point. Moves are ignored until the
 * finger has travelled the touch slop; after that, each move reports its delta and advances the
 * stored point. The up event measures velocity and may report a fling, and either up or cancel
 * releases the tracker. Pointer positions come only from getActiveX and getActiveY, which
 * SinglePointerGestureDetector overrides. The listener must be attached with setOnGestureListener
 * before the first drag or fling.
 */
package gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.photopicker.photoview.gestures.GestureDetector;
import com.alibaba.wireless.photopicker.photoview.gestures.OnGestureListener;

import logging.GlobalFlags;

public class BaseGestureDetector implements GestureDetector {
    private static transient ISurgeon $surgeonFlag = null;
    public OnGestureListener listener;
    /**
     * Last pointer position consumed. It is set on down, advanced only on moves that drag, and
     * reset by SinglePointerGestureDetector when the active pointer changes; move deltas are
     * measured from it.
     */
    public float prevX;
    public float prevY;
    /**
     * False from each down until a move passes touchSlop, then true for the rest of the gesture.
     * It gates both onDrag and the fling check on up.
     */
    public boolean isDragging;
    public VelocityTracker velocityTracker;
    /**
     * Both values come from ViewConfiguration scaled for screen density, in pixels;
     * minFlingVelocity is compared against pixels per second.
     */
    public final float minFlingVelocity;
    public final float touchSlop;

    public BaseGestureDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.minFlingVelocity = (float) configuration.getScaledMinimumFlingVelocity();
        this.touchSlop = (float) configuration.getScaledTouchSlop();
    }

    /**
     * SinglePointerGestureDetector overrides both accessors, and onTouchEvent reads positions only
     * through them.
     */
    public float getActiveX(MotionEvent ev) {
        throw null;
    }

    public float getActiveY(MotionEvent ev) {
        throw null;
    }

    @Override // com.alibaba.wireless.photopicker.photoview.gestures.GestureDetector
    public boolean isScaling() {
        // A one-pointer detector only drags and flings.
        return false;
    }

    @Override // com.alibaba.wireless.photopicker.photoview.gestures.GestureDetector
    public boolean onTouchEvent(MotionEvent event) {
        boolean exceedsSlop;
        ISurgeon iSurgeon = $surgeonFlag;
        // When InstrumentAPI.support accepts id "5" for the flag, the whole call goes to
        // surgeon$dispatch and its Boolean is returned; the same pattern with other ids guards
        // each method below.
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this, event})).booleanValue();
        }
        // The raw getAction() is compared, so pointer-down and pointer-up actions fall to default
        // and are accepted without effect here.
        switch (event.getAction()) {
            case 0:
                // Each gesture gets a new tracker, because the previous one is recycled on up or
                // cancel.
                this.velocityTracker = VelocityTracker.obtain();
                if (this.velocityTracker != null) {
                    this.velocityTracker.addMovement(event);
                } else {
                    GlobalFlags.isDebuggable();
                }
                this.prevX = getActiveX(event);
                this.prevY = getActiveY(event);
                this.isDragging = false;
                return true;
            case 1:
                // A fling is only considered for a gesture that became a drag; a tap that stayed
                // within slop ends without onFling.
                if (this.isDragging && this.velocityTracker != null) {
                    this.prevX = getActiveX(event);
                    this.prevY = getActiveY(event);
                    this.velocityTracker.addMovement(event);
                    // Units of 1000 give velocities in pixels per second. Example: xVelocity
                    // -1200, yVelocity 300 and minFlingVelocity 50 give max(1200, 300) ≥ 50, so
                    // onFling gets (x, y, 1200, -300) with the velocities negated.
                    this.velocityTracker.computeCurrentVelocity(1000);
                    float xVelocity = this.velocityTracker.getXVelocity();
                    float yVelocity = this.velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(xVelocity), Math.abs(yVelocity)) >= this.minFlingVelocity) {
                        this.listener.onFling(this.prevX, this.prevY, -xVelocity, -yVelocity);
                    }
                }
                if (this.velocityTracker == null) {
                    return true;
                }
                // Recycling and clearing the field keeps a released tracker from being fed later
                // events.
                this.velocityTracker.recycle();
                this.velocityTracker = null;
                return true;
            case 2:
                float activeX = getActiveX(event);
                float activeY = getActiveY(event);
                // Deltas are taken from the last consumed point, not the last event. With
                // touchSlop 8, moves of (3,4) and then (6,8) from the down point give distances 5
                // (ignored) and 10, so the first onDrag receives the whole (6,8).
                float dx = activeX - this.prevX;
                float dy = activeY - this.prevY;
                if (!this.isDragging) {
                    if (Math.sqrt((double) ((dx * dx) + (dy * dy))) >= ((double) this.touchSlop)) {
                        exceedsSlop = true;
                    } else {
                        exceedsSlop = false;
                    }
                    this.isDragging = exceedsSlop;
                }
                if (this.isDragging) {
                    this.listener.onDrag(dx, dy);
                    this.prevX = activeX;
                    this.prevY = activeY;
                    if (this.velocityTracker != null) {
                        // Apart from the down event, only dragging moves feed the tracker, so the
                        // fling velocity reflects the drag itself.
                        this.velocityTracker.addMovement(event);
                        return true;
                    }
                }
                return true;
            case 3:
                // Cancel drops the tracker without any fling.
                if (this.velocityTracker == null) {
                    return true;
                }
                this.velocityTracker.recycle();
                this.velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    @Override // com.alibaba.wireless.photopicker.photoview.gestures.GestureDetector
    public final void setOnGestureListener(OnGestureListener onDragGestureListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, onDragGestureListener});
            return;
        }
        // Stored without a null check; onDrag, onFling and ScaleAwareGestureDetector's onScale all
        // call it directly.
        this.listener = onDragGestureListener;
    }
}
