/*
 * Makes a web view act as a nested-scrolling child. In coreDispatchTouchEvent it feeds raw touch
 * positions to a SwipeTracker, and once the tracker reports a vertical drag it offers the movement
 * to the nested scrolling parent through NestedScrollingChildHelper before passing the event on. A
 * down starts a vertical nested scroll, each move dispatches a pre-scroll and then a scroll, and
 * an up or cancel stops it; the helper only has a parent to talk to between start and stop. The
 * NestedScrollingChild methods all delegate to the helper, and canScrollVertically reports the
 * inner core view's state so a parent can tell whether the page still has room. Each method yields
 * to the ISurgeon hook when InstrumentAPI says it handles that id.
 */
package com.alibaba.wireless.actwindow.view.sheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import app.gesture.SwipeTracker;

import java.util.Map;

/**
 * Forwards vertical drags seen in coreDispatchTouchEvent to the nested scrolling parent.
 */
public class SheetWebView extends AliWebView implements NestedScrollingChild {
    private static transient ISurgeon $surgeonFlag;

    private final NestedScrollingChildHelper mChildHelper;

    /**
     * Tracks down, move and up positions and decides when the motion counts as a vertical drag
     * beyond the touch slop.
     */
    private final SwipeTracker mPosIndicator;
    /**
     * Buffer the helper fills with the parent's consumed x and y during pre-scroll; index 1 holds
     * the vertical amount.
     */
    private final int[] mScrollConsumed;
    /**
     * Buffer passed as offsetInWindow to both dispatch calls, allocated once instead of on every
     * event.
     */
    private final int[] mScrollOffset;

    public SheetWebView(Context context) {
        super(context);
        mChildHelper = new NestedScrollingChildHelper(this);
        mPosIndicator = new SwipeTracker();
        mScrollConsumed = new int[2];
        mScrollOffset = new int[2];
        init();
    }

    public SheetWebView(Context context, Map<String, String> mWVCustomUrlMap) {
        super(context, mWVCustomUrlMap);
        mChildHelper = new NestedScrollingChildHelper(this);
        mPosIndicator = new SwipeTracker();
        mScrollConsumed = new int[2];
        mScrollOffset = new int[2];
        init();
    }

    public SheetWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mChildHelper = new NestedScrollingChildHelper(this);
        mPosIndicator = new SwipeTracker();
        mScrollConsumed = new int[2];
        mScrollOffset = new int[2];
        init();
    }

    public SheetWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mChildHelper = new NestedScrollingChildHelper(this);
        mPosIndicator = new SwipeTracker();
        mScrollConsumed = new int[2];
        mScrollOffset = new int[2];
        init();
    }

    public void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        ViewConfiguration viewConfig = ViewConfiguration.get(context);
        // The tracker uses the platform's scaled touch slop, so jitters shorter than that distance
        // do not start a drag.
        this.mPosIndicator.setTouchSlop(viewConfig.getScaledTouchSlop());
        // If nested scrolling is not enabled here, the helper ignores startNestedScroll and every
        // dispatch returns false, so the parent would never see drags.
        this.setNestedScrollingEnabled(true);

        setStatusBarImmersive(true);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, enabled});
            return;
        }
        this.mChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, axes});
        }
        return this.mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        this.mChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return this.mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow});
        }
        return this.mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, dx, dy, consumed, offsetInWindow});
        }
        return this.mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, velocityX, velocityY, consumed});
        }
        return this.mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, velocityX, velocityY});
        }
        return this.mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this, direction});
        }
        // Asks the inner core view rather than this wrapper, since the page content is what
        // actually scrolls.
        return getCoreView().canScrollVertically(direction);
    }

    @Override
    public boolean coreDispatchTouchEvent(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Boolean) surgeon.surgeon$dispatch("12", new Object[]{this, event});
        }
        // Raw screen coordinates keep the measured drag independent of this view's own position,
        // which can change while a parent moves it.
        float x = event.getRawX(), y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mPosIndicator.onDown(x, y);
                // Axes value 2 is the vertical flag of the nested scrolling API. The helper looks
                // for a cooperating parent here, and later dispatches do nothing if none accepted.
                this.startNestedScroll(2);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                mPosIndicator.onMove(x, y);
                if (mPosIndicator.isDragging() && mPosIndicator.isVertical()) {
                    // The tracker's offset is negated to form the dy offered to the parent.
                    int dy = (int) -mPosIndicator.getScrollOffset();
                    // Cleared on each move so a value left from the previous event cannot be
                    // mistaken for this event's consumption.
                    mScrollConsumed[0] = 0;
                    mScrollConsumed[1] = 0;
                    if (dispatchNestedPreScroll(0, dy, mScrollConsumed, mScrollOffset)) {
                        // When the parent takes part of the drag, the event is rewritten to a
                        // cancel before it reaches the web content, so the page stops handling
                        // this gesture instead of scrolling along with the parent.
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    // Only what the parent did not take is reported as unconsumed. For dy 30 with
                    // 12 consumed, dispatchNestedScroll gets 12 consumed and 18 unconsumed.
                    dy -= mScrollConsumed[1];
                    dispatchNestedScroll(0, mScrollConsumed[1], 0, dy, mScrollOffset);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Cancel and up end the same way, so an interrupted gesture also releases the
                // nested scroll parent.
                mPosIndicator.onUp(x, y);
                this.stopNestedScroll();
                break;
            }
        }

        // Every event still goes through to the parent class, including one rewritten to a cancel.
        return super.coreDispatchTouchEvent(event);
    }
}
