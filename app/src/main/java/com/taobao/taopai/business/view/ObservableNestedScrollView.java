/*
 * Adds a three-state scroll state (idle, touch scroll, fling) and a per-change scroll callback to
 * NestedScrollView. A finger down, seen in onInterceptTouchEvent, marks touch, and scroll changes
 * then report touch scroll while touched and fling otherwise. Idle is found by polling scrollY on
 * the main looper every 80 ms after the finger lifts or after each fling step, and is declared
 * when two samples match with no finger down. The listener hears only state changes, not repeats.
 */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class ObservableNestedScrollView extends NestedScrollView {

    private static final int MSG_SCROLL = 1;
    private static final int CHECK_SCROLL_STOP_DELAY_MILLIS = 80;

    private boolean mIsTouched = false;
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private OnScrollListener mOnScrollListener;
    /**
     * Polls for scroll stop; mLastY holds the previous sample, with Integer.MIN_VALUE meaning no
     * sample yet.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        private int mLastY = Integer.MIN_VALUE;

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_SCROLL) {
                int y = getScrollY();
                // Example: after the finger lifts, the first tick has no sample, stores y and
                // reschedules; the next tick 80 ms later finds y unchanged and reports idle, so
                // idle comes at least 160 ms after the last movement.
                if (mIsTouched || mLastY != y) {
                    mLastY = y;
                    restartCheckStopTiming();
                } else {
                    // Reset so the next polling series starts without a sample.
                    mLastY = Integer.MIN_VALUE;
                    setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                }
                return true;
            }
            return false;
        }
    });

    public ObservableNestedScrollView(Context context) {
        super(context);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void restartCheckStopTiming() {
        // Keeps at most one poll queued, and each call pushes the check back a full 80 ms.
        mHandler.removeMessages(MSG_SCROLL);
        mHandler.sendEmptyMessageDelayed(MSG_SCROLL, CHECK_SCROLL_STOP_DELAY_MILLIS);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // DOWN is caught at intercept time, which sees it even when a child goes on to handle the
        // touch.
        handleDownEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleUpEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (mIsTouched) {
            setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        } else {
            setScrollState(OnScrollListener.SCROLL_STATE_FLING);

            // Every fling step restarts the timer, so idle is not reported while the offset keeps
            // changing.
            restartCheckStopTiming();
        }

        if (mOnScrollListener != null) {
            // Called after the state update, so the listener already has the new state when
            // onScroll arrives.
            mOnScrollListener.onScroll(this, l, t, oldl, oldt);
        }
    }

    private void handleDownEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mIsTouched = true;
        }
    }

    private void handleUpEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling clears the touch flag and starts polling, so a fling that
                // follows is reported as FLING.
                mIsTouched = false;

                restartCheckStopTiming();
                break;

            default:
                break;
        }
    }

    private void setScrollState(int scrollState) {
        // Repeated states are dropped; a tap without scrolling ends in setScrollState(IDLE) while
        // already idle, so no callback fires.
        if (mScrollState != scrollState) {
            mScrollState = scrollState;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, mScrollState);
            }
        }
    }

    public interface OnScrollListener {

        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(NestedScrollView view, int newState);

        void onScroll(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

    }
}
