/*
 * Keeps drag tracking tied to one finger during multi-touch. Before BaseGestureDetector handles an
 * event, onTouchEvent updates which pointer id is active and resolves it to an index within that
 * event, and getActiveX and getActiveY read coordinates at that index. When the active finger
 * lifts while another stays, tracking passes to the other finger and the stored previous point
 * moves with it, so the next move does not report a jump.
 */
package gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import touch.PointerUtils;

@TargetApi(5)
public class SinglePointerGestureDetector extends BaseGestureDetector {
    private static transient ISurgeon $surgeonFlag = null;
    /**
     * -1 means no active pointer. It is set to the first pointer's id on down and cleared on up or
     * cancel.
     */
    public int activePointerId = -1;
    /**
     * Recomputed for every event, because a pointer's index can change between events while its id
     * does not.
     */
    public int activePointerIndex = 0;

    public SinglePointerGestureDetector(Context context) {
        super(context);
    }

    @Override
    public final float getActiveX(MotionEvent event) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Float) iSurgeon.surgeon$dispatch("1", new Object[]{this, event})).floatValue();
        }
        try {
            // If the active id is absent from this event, findPointerIndex gives -1 and getX
            // throws; the catch then falls back to the first pointer's coordinate.
            return event.getX(this.activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    @Override
    public final float getActiveY(MotionEvent event) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Float) iSurgeon.surgeon$dispatch("2", new Object[]{this, event})).floatValue();
        }
        try {
            return event.getY(this.activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    @Override // com.alibaba.wireless.photopicker.photoview.gestures.GestureDetector
    public boolean onTouchEvent(MotionEvent event) {
        int newPointerIndex;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this, event})).booleanValue();
        }
        // Masking with 255 strips the pointer index bits, so case 6 is the pointer-up action for
        // any finger.
        switch (event.getAction() & 255) {
            case 0:
                this.activePointerId = event.getPointerId(0);
                break;
            case 1:
            case 3:
                this.activePointerId = -1;
                break;
            case 6:
                // The active pointer went up: hand over to the other pointer
                int pointerIndex = PointerUtils.getPointerIndex(event.getAction());
                if (event.getPointerId(pointerIndex) == this.activePointerId) {
                    // Only indices 0 and 1 are candidates. If pointers with ids 0 and 1 are down
                    // and id 0 lifts at index 0, index 1 takes over and activePointerId becomes 1.
                    if (pointerIndex == 0) {
                        newPointerIndex = 1;
                    } else {
                        newPointerIndex = 0;
                    }
                    this.activePointerId = event.getPointerId(newPointerIndex);
                    // Moving prevX and prevY to the new finger keeps the next move delta relative
                    // to that finger rather than to the one that lifted.
                    this.prevX = event.getX(newPointerIndex);
                    this.prevY = event.getY(newPointerIndex);
                    break;
                }
                break;
        }
        // With no active pointer, id 0 is looked up instead.
        this.activePointerIndex = event.findPointerIndex(this.activePointerId != -1 ? this.activePointerId : 0);
        return super.onTouchEvent(event);
    }
}
