/*
 * Adapts OverScroller to the ScrollerCompat interface. Each method checks the class's
 * instrumentation hook for its own string id, and if the hook supports that id, the call and its
 * arguments are dispatched there and the hook's result is returned in place of the scroller's.
 * Otherwise the call goes to the wrapped scroller. computeScrollOffset here always returns false,
 * so a scroll only advances through a subclass that overrides it.
 */
package ui.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@TargetApi(9)
public class FlingScroller extends ScrollerCompat {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Shared with subclasses, which drive the same instance from computeScrollOffset.
     */
    public final OverScroller scroller;

    public FlingScroller(Context context) {
        this.scroller = new OverScroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return false;
    }

    @Override
    public final void fling(int fromX, int fromY, int velocityX, int velocityY,
               int minX, int maxX, int minY, int maxY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // Overscroll distances are fixed at 0 on both axes, so the fling stops at the given
            // bounds, and the hook receives the same two zeros.
            surgeon.surgeon$dispatch("2", new Object[]{this, fromX, fromY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0});
            return;
        }
        this.scroller.fling(fromX, fromY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
    }

    @Override
    public final void forceFinish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // TRUE mirrors the argument of forceFinished(true) below.
            surgeon.surgeon$dispatch("3", new Object[]{this, Boolean.TRUE});
            return;
        }
        this.scroller.forceFinished(true);
    }

    @Override
    public final int getCurrentX() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The hook's return value is unboxed as Integer, so a null or non-Integer result would
            // throw.
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.scroller.getCurrX();
    }

    @Override
    public final int getCurrentY() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return this.scroller.getCurrY();
    }

    @Override
    public final boolean isScrollFinished() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.scroller.isFinished();
    }
}
