/*
 * Embeds a plain ScrollView in the pull-to-refresh base. Pull-down is ready only at scroll offset
 * zero, and pull-up is ready once the viewport reaches the bottom of the first child. An optional
 * ScrollEventCallbacks receives the vertical offset on each scroll change, plus touch down and
 * up/cancel events.
 */
package com.alibaba.wireless.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    /**
     * Null until setScrollEventCallbacks is called; every callback site checks for null first.
     */
    private ScrollEventCallbacks mScrollEventCallbacks;

    public PullToRefreshScrollView(Context context) {
        super(context);
        setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshScrollView(Context context, int mode) {
        super(context, mode);
        setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisableScrollingWhileRefreshing(false);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs) {

            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (mScrollEventCallbacks != null) {
                    // Only the new vertical offset t is reported; the horizontal and old values
                    // are dropped.
                    mScrollEventCallbacks.onScrollChanged(t);
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                if (mScrollEventCallbacks != null) {
                    // Only down, up and cancel are reported; every event still reaches super so
                    // scrolling behaves normally.
                    switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mScrollEventCallbacks.onDownMotionEvent();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mScrollEventCallbacks.onUpOrCancelMotionEvent();
                        break;
                    }
                }
                return super.onTouchEvent(ev);
            }

            @Override
            public int computeVerticalScrollRange() {
                return super.computeVerticalScrollRange();
            }
        };
        // Overrides any id taken from the inflated attributes with 0.
        scrollView.setId(0);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        // Requires exactly 0, so any partial scroll blocks pull-down.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        boolean scrollComplete = false;
        ScrollView scrollView = getRefreshableView();
        if (scrollView.getChildAt(0) != null) {
            // True when the viewport's bottom meets or passes the first child's bottom. Example: 400 +
            // 600 - 1000 = 0. With no child, pull-up is never ready.
            scrollComplete = scrollView.getScrollY() + scrollView.getHeight()
                    - scrollView.getChildAt(0).getHeight() >= 0;
        }

        return scrollComplete;
    }

    /**
     * Passing null stops further callbacks.
     */
    public void setScrollEventCallbacks(ScrollEventCallbacks listener) {
        mScrollEventCallbacks = listener;
    }

    /**
     * Callbacks run on the view's event and scroll path; onScrollChanged receives the ScrollView's
     * vertical offset.
     */
    public interface ScrollEventCallbacks {

        void onDownMotionEvent();

        void onScrollChanged(int top);

        void onUpOrCancelMotionEvent();
    }

}
