/*
 * A DinamicX recycler view that decides, on each move, whether its parent may take over the
 * gesture. dispatchTouchEvent records the down point, then on every move compares the slope of the
 * drag against sinValue. Mostly horizontal drags keep the touch unless the list has hit the edge
 * it is moving toward, while steep or stationary drags hand it back. endIntercept, set through
 * scrollEndInterceptEvent, chooses what happens at the end edge. canScrollHorizontally is
 * overridden, so the edge checks call super directly.
 */
package com.alibaba.wireless.home.v9.widgetNode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.dinamicx.view.DXNativeRecyclerView;

public class DXNoScrollerRecyclerView extends DXNativeRecyclerView {

    private static transient ISurgeon $surgeonFlag;
    private int touchSlop = -1;
    private double angle = 70.0d;
    private double sinValue = 0.5d;
    private boolean endIntercept = false;
    int actionDownX = 0;
    int actionDownY = 0;

    public DXNoScrollerRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public DXNoScrollerRecyclerView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public DXNoScrollerRecyclerView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // With angle 70 this is about 0.94, the threshold for |dy|/|dx| in dispatchTouchEvent:
        // dx=100, dy=90 counts as horizontal, while dx=100, dy=100 does not.
        this.sinValue = Math.sin(Math.toRadians(this.angle));
    }

    @Override // android.view.View
    public boolean canScrollHorizontally(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i)})).booleanValue();
        }
        // Orientation 0 is HORIZONTAL. For such a list this method returns true in both
        // directions, even at its ends, so callers always see it as horizontally scrollable.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            if (linearLayoutManager != null && linearLayoutManager.getOrientation() == 0) {
                return true;
            }
        }
        return super.canScrollHorizontally(i);
    }

    @Override // android.view.ViewGroup, android.view.View
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, motionEvent})).booleanValue();
        }
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        int action = motionEvent.getAction();
        if (action == 0) {
            this.actionDownX = x;
            this.actionDownY = y;
            // A new gesture starts out owned by this list; later moves may release it to the
            // parent.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action != 1) {
            if (action != 2) {
                if (action == 3) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            } else {
                // Offsets are measured from the down point rather than the previous move, so the
                // decision reflects the whole drag. When offsetX is 0, the double division gives
                // Infinity or NaN, neither of which is below sinValue, so the parent is released.
                int offsetX = x - this.actionDownX;
                int offsetY = y - this.actionDownY;
                // Mostly horizontal moves keep the touch unless the list is already at that edge
                if (((double) Math.abs(offsetY) / Math.abs(offsetX)) < this.sinValue) {
                    // Dragging left with no room left to scroll toward the end: endIntercept
                    // decides, and false lets the parent take over.
                    if (offsetX < 0 && !super.canScrollHorizontally(1)) {
                        getParent().requestDisallowInterceptTouchEvent(this.endIntercept);
                    } else if (offsetX <= 0 || super.canScrollHorizontally(-1)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Sets whether the list keeps the gesture at its end edge; a null argument throws when
     * unboxed.
     */
    public void scrollEndInterceptEvent(Boolean bool) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, bool});
        } else {
            this.endIntercept = bool.booleanValue();
        }
    }
}
