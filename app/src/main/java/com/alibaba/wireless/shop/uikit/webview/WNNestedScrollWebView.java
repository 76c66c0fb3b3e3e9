/*
 * Makes a web view act as a nested-scrolling child, so that an ancestor parent can take part in
 * vertical touch drags before and after the page scrolls itself. coreDispatchTouchEvent does the
 * work: ACTION_DOWN starts a vertical nested scroll, ACTION_MOVE offers each drag to the parent
 * first and then reports any downward drag the page cannot absorb at its top, and ACTION_UP or
 * ACTION_CANCEL stops the scroll. The other NestedScrollingChild methods forward to a
 * NestedScrollingChildHelper built in the constructor. Each method first asks the static ISurgeon
 * hook whether it supports that method's key string, and if it does, the call goes to the hook
 * instead.
 */
package com.alibaba.wireless.shop.uikit.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class WNNestedScrollWebView extends WNUcWebView implements NestedScrollingChild {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Total vertical shift the parent has applied to this view during the current gesture. It is
     * reset on ACTION_DOWN and added to every event copy, so that the coordinates stay consistent
     * while the view moves in its window.
     */
    private int nestedOffsetY;
    /**
     * Y of the previous event, corrected by the parent's offsets so that the next delta is not
     * inflated by the view's own movement.
     */
    private int lastY;

    /**
     * Output arrays reused on every move event; index 1 holds the vertical value.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];

    private NestedScrollingChildHelper childHelper;

    public WNNestedScrollWebView(Context context) {
        this(context, null);
    }

    public WNNestedScrollWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public WNNestedScrollWebView(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The helper must exist before setNestedScrollingEnabled runs, because that method
        // forwards to it.
        this.childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean coreDispatchTouchEvent(MotionEvent ev) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, ev});
        } else {
            getUCExtension();

            // Works on a copy so that the offsetLocation calls do not change the caller's event;
            // the copy is recycled before returning.
            MotionEvent event = MotionEvent.obtain(ev);
            int action =
                    event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                nestedOffsetY = 0;
            }
            // The raw Y is read before the offset is applied, so deltas are measured in the view's
            // own coordinates.
            int eventY = (int) event.getY();
            event.offsetLocation(0, nestedOffsetY);
            boolean flag;
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // Positive when the finger moves up. For example, lastY 500 and eventY 480
                    // give deltaY 20.
                    int deltaY = lastY - eventY;
                    // The parent gets first claim on the drag. If it consumes 15 of 20, only 5
                    // remains for the page, and the event is shifted by however far this view
                    // moved in its window.
                    if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                        deltaY -= scrollConsumed[1];
                        event.offsetLocation(0, scrollOffset[1]);
                        nestedOffsetY += scrollOffset[1];
                    }
                    // When the WebView does not have enough content to scroll
                    // If you don't have any sliding distance, you can also move up.
                    int oldY = getCoreView().getScrollY();

                    // Subtracting the window offset keeps the next delta relative to the view's
                    // new position.
                    lastY = eventY - scrollOffset[1];
                    // Only downward finger drags are checked here. The page can scroll toward its
                    // top only as far as its current scrollY. For example, oldY 30 and deltaY -50
                    // give newScrollY 0, dyConsumed -30 and dyUnconsumed -20, and that remainder
                    // is offered to the parent.
                    if (deltaY < 0) {
                        int newScrollY = Math.max(0, (oldY + deltaY));
                        int dyConsumed = newScrollY - oldY;
                        int dyUnconsumed = deltaY - dyConsumed;
                        if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
                            lastY -= scrollOffset[1];
                            event.offsetLocation(0, scrollOffset[1]);
                            nestedOffsetY += scrollOffset[1];
                        }
                    }
                    // The corrected event still goes to the web view, so the page scrolls by its
                    // own handling.
                    flag = super.coreDispatchTouchEvent(event);
                    break;
                case MotionEvent.ACTION_DOWN:
                    flag = super.coreDispatchTouchEvent(event);
                    lastY = eventY;
                    // The nested scroll starts after the web view has received the down event.
                    startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    flag = super.coreDispatchTouchEvent(event);
                    stopNestedScroll();
                    break;
                // Any other masked action, such as a secondary pointer, is not passed to the web
                // view and returns false.
                default:
                    flag = false;
                    break;
            }
            event.recycle();
            return flag;
        }
    }

    // Nested Scroll implements
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY,
                                       boolean consumed) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, velocityX, velocityY, consumed});
        } else {
            // Forwards the fling to the parent the helper holds. With no active nested scroll this
            // returns false.
            return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
        }
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, velocityX, velocityY});
        } else {
            return childHelper.dispatchNestedPreFling(velocityX, velocityY);
        }
    }

    /**
     * After called startNestedScroll, dispatchNestedPreScroll will be trigger
     * So the dyConsumed is the scrolled distance after the inner scrolling.
     *
     * @param dx             x offset
     * @param dy             y offset
     * @param consumed       From parent.
     * @param offsetInWindow From parent view coordinates.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed,
                                           int[] offsetInWindow) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, dx, dy, consumed, offsetInWindow});
        } else {
            // Returns true when the parent consumed part of the delta, and fills consumed and
            // offsetInWindow with its results.
            return childHelper.dispatchNestedPreScroll(dx, dy, consumed,
                    offsetInWindow);
        }
    }

    /**
     * After called startNestedScroll, dispatchNestedScroll will be trigger
     * So the dyUnconsumed is not zero, when to reach the top or bottom of the
     * sliding.
     *
     * @param dxConsumed    x offset.
     * @param dyConsumed    y offset consumed by the scroll distance of the view.
     * @param dxUnconsumed  x offset.
     * @param dyUnconsumed  y offset unconsumed after scrolling.
     * @param offsetInWindow From parent view coordinates.
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed,
                                        int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow});
        } else {
            // Reports the distance the page scrolled and the remainder to the parent, filling
            // offsetInWindow with any shift of this view.
            return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed,
                    dxUnconsumed, dyUnconsumed, offsetInWindow);
        }
    }

    @Override
    public boolean hasNestedScrollingParent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        } else {
            // True from a successful startNestedScroll until stopNestedScroll.
            return childHelper.hasNestedScrollingParent();
        }
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this});
        } else {
            return childHelper.isNestedScrollingEnabled();
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, enabled});
        } else {
            // While disabled, the helper's startNestedScroll finds no parent, so the dispatch
            // calls in the touch handler return false.
            childHelper.setNestedScrollingEnabled(enabled);
        }
    }

    @Override
    public boolean startNestedScroll(int axes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, axes});
        } else {
            // Looks up the ancestor chain for a parent that accepts the given axes and remembers
            // it.
            return childHelper.startNestedScroll(axes);
        }
    }

    @Override
    public void stopNestedScroll() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        } else {
            // Clears the remembered parent, so dispatches return false until the next ACTION_DOWN.
            childHelper.stopNestedScroll();
        }
    }

}
