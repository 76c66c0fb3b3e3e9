/*
 * A web view that takes part in AndroidX nested scrolling as a child, so an enclosing
 * nested-scrolling parent can move along with vertical drags on the page. coreDispatchTouchEvent
 * starts a vertical nested scroll on ACTION_DOWN and offers each move to the parent first through
 * dispatchNestedPreScroll. It hands any part of a downward drag the page cannot absorb to the
 * parent through dispatchNestedScroll, and stops the nested scroll on ACTION_UP or ACTION_CANCEL.
 * All NestedScrollingChild methods delegate to one NestedScrollingChildHelper, and each method
 * first lets the static $surgeonFlag handle the call when InstrumentAPI reports support for its
 * key.
 */
package com.alibaba.wireless.mellerel.uikit.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.uc.webview.export.extension.UCExtension;

public class WNNestedScrollWebView extends WNUcWebView implements NestedScrollingChild {
    private static transient ISurgeon $surgeonFlag;

    /**
     * These out-arrays are reused on every move: the helper writes the view's window shift into
     * scrollOffset and the parent's consumption into scrollConsumed, with the y value at index 1.
     */
    private final int []scrollOffset = new int[2];
    private final int []scrollConsumed = new int[2];
    /**
     * Total vertical shift of this view in the window during the current gesture. It is reset on
     * ACTION_DOWN and added to every event, so the page sees coordinates as if the view had not
     * moved.
     */
    private int nestedOffsetY;
    private NestedScrollingChildHelper childHelper = new NestedScrollingChildHelper(this);
    /**
     * The previous move's y, in the same raw coordinates as eventY, corrected for each shift of
     * the view.
     */
    private int lastY;

    public WNNestedScrollWebView(Context context) {
        this(context, null);
    }

    public WNNestedScrollWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public WNNestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs after the field initializers, so childHelper already exists when the
        // overridden setter uses it.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean coreDispatchTouchEvent(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, event});
        }
        // When the UC extension reports that it ignores this touch, parents are asked not to
        // intercept the gesture; otherwise interception is allowed again.
        UCExtension ucExtension = getUCExtension();
        if (ucExtension != null) {
            if (ucExtension.ignoreTouchEvent()) {
                requestDisallowInterceptTouchEvent(true);
            } else {
                requestDisallowInterceptTouchEvent(false);
            }
        }

        boolean result = false;
        // A copy is edited and recycled on every path, so the caller's event is never shifted.
        MotionEvent trackedEvent = MotionEvent.obtain(event);
        int action = trackedEvent.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        // The y is read before the offset is applied, so move deltas use the raw coordinate.
        int eventY = (int) trackedEvent.getY();
        trackedEvent.offsetLocation(0, nestedOffsetY);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                result = super.coreDispatchTouchEvent(trackedEvent);
                lastY = eventY;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is positive when the finger moves up; for example, lastY 500 and
                // eventY 480 give 20.
                int deltaY = lastY - eventY;
                // The parent may take part of the delta first. What it consumed is removed, and
                // its shift of the view is applied to the event and to the running offset.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    trackedEvent.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }

                // Scroll position of the page before this move is applied to it.
                int before = getCoreView().getScrollY();
                lastY = eventY - scrollOffset[1];//lastY是父控件offsetLocation之前的滚动量, 必须用父控件offsetLocation之前的计算

                if (deltaY < 0) {   //下拉, 需要把剩余的滑动量给父View
                    // how much can our view scroll
                    int range = Math.max(0, before + deltaY);//如果range为0,说明deltaY加上滚动量后,滚动量小于0
                    // how much does parent consume
                    int overscrolledPixels = deltaY - (range - before);

                    // Example: before 30 and deltaY -50 give range 0, so -30 is reported as the
                    // page's own and -20 as unconsumed for the parent; with before 100 the page
                    // takes all -50 and 0 is left. The page itself scrolls only afterwards, in the
                    // call below, and upward drags are not reported here.
                    if (dispatchNestedScroll(0, range - before,
                            0, overscrolledPixels, scrollOffset)) {
                        // A shift of the view by the parent moves the next raw y by the same
                        // amount.
                        lastY -= scrollOffset[1];
                        trackedEvent.offsetLocation(0, scrollOffset[1]);
                        nestedOffsetY += scrollOffset[1];
                    }
                }

                boolean moveResult = super.coreDispatchTouchEvent(trackedEvent);  //调用原来的实现, 必须修改了trackedEvent, 否则坐标错误
                // The copy is recycled here because this case returns directly instead of reaching
                // the shared recycle below.
                trackedEvent.recycle();
                return moveResult;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                result = super.coreDispatchTouchEvent(trackedEvent);
                // The nested scroll ends only after the page has seen the release.
                stopNestedScroll();
                break;
            default:
                // Other actions, such as extra pointers, pass through with only the gesture offset
                // applied.
                result = super.coreDispatchTouchEvent(trackedEvent);
                break;
        }
        trackedEvent.recycle();
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, enabled});
            return;
        }
        // The enabled state lives in the helper, and isNestedScrollingEnabled and the dispatch
        // methods read it there.
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, axes});
        }
        // The helper walks up the parents for one that accepts the axis and remembers it; the
        // dispatch calls return false when none was found.
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow});
        }
        // offsetInWindow receives how far the view moved in the window because the parent
        // scrolled.
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, dx, dy, consumed, offsetInWindow});
        }
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, velocityX, velocityY});
        }
        // The fling dispatches also go straight to the helper and its remembered parent.
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, velocityX, velocityY, consumed});
        }
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }
}
