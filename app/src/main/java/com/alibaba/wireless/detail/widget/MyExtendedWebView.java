/*
 * Wraps AliWebView so that it caches the page's vertical scroll range and position each time
 * coreOverScrollBy runs, and reports scroll steps and fling direction to one
 * OnFlingScrollListener. coreDispatchTouchEvent runs after the superclass and tracks the gesture:
 * a down press clears mFingerUp, each move sets flingDirection from the change in Y, and a release
 * sets mFingerUp. dispatchFling reads that state, so fling callbacks fire only for scrolling that
 * happens after the finger is lifted. setScrollEnabled(false) stops all tracking, and
 * scrollToWebPageTop and scrollToWebPageBottom move the inner view and overwrite the cached
 * values.
 */
package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.zenlarex.web.AliWebView;

public class MyExtendedWebView extends AliWebView {
    /**
     * When InstrumentAPI.support reports a key for this shared hook, the matching method passes
     * its arguments to surgeon$dispatch and returns that result.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Holds scrollRangeY from the last coreOverScrollBy or the content height set by a scrollTo
     * method; zero means nothing has been recorded yet.
     */
    private int mWebPageHeight;
    /**
     * Last scrollY seen, used as the baseline for the next scroll delta.
     */
    private int mScrollHeight;
    private boolean isScrollEnabled = true;
    private float mMovedY = 0;
    /**
     * Only move events change this value, and it is set to 0 when a move step is under 10 pixels;
     * a down press does not clear it.
     */
    private int flingDirection = 0;//滑动方向，1代表向下，－1，代表向上
    /**
     * True from a release until the next down press; a cancel leaves it unchanged.
     */
    private boolean mFingerUp = false;

    private OnFlingScrollListener mOnFlingScrollListener;

    public MyExtendedWebView(Context context) {
        super(context);
    }

    public MyExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyExtendedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getWebPageHeight() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        // Before any scroll has been recorded, the content height reported by the superclass is
        // used.
        if (mWebPageHeight == 0) {
            return super.getContentHeight();
        }
        return mWebPageHeight;
    }

    public int getWebPageScrollY() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("2", new Object[]{this})).intValue();
        }
        // Gives the cached position from the last coreOverScrollBy or scrollTo call, not a fresh
        // reading from the view.
        return mScrollHeight;
    }

    @Override
    public boolean coreOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(deltaX), Integer.valueOf(deltaY), Integer.valueOf(scrollX), Integer.valueOf(scrollY), Integer.valueOf(scrollRangeX), Integer.valueOf(scrollRangeY), Integer.valueOf(maxOverScrollX), Integer.valueOf(maxOverScrollY), Boolean.valueOf(isTouchEvent)})).booleanValue();
        }
        if (Global.isDebug()) {
            Log.i("coreOverScrollBy", "scrollY:" + scrollY + " scrollRangeY:" + scrollRangeY + " maxOverScrollY:" + maxOverScrollY);
        }
        // While scrolling is disabled, the method returns false before recording anything, so the
        // cached values stay frozen, no listener is called and the superclass never runs.
        if (!isScrollEnabled) {
            return false;
        }
        // The delta has to be taken before mScrollHeight is overwritten: going from 300 to scrollY
        // 350 gives onScrolled(50), and going back to 320 gives -30.
        int scrolldy = scrollY - mScrollHeight;
        mWebPageHeight = scrollRangeY;
        mScrollHeight = scrollY;
        dispatchFling(scrolldy);
        return super.coreOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /**
     * 页面滚动事件
     */
    private void dispatchFling(int deltaY) {
        // With no listener this does nothing. Once the finger is up and the direction is not 0,
        // the fling callback fires before onScrolled, and it fires again on each later
        // coreOverScrollBy until the next down press. During a drag only onScrolled fires.
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(deltaY)});
            return;
        }
        if (mOnFlingScrollListener != null) {
            if (mFingerUp) {
                if (flingDirection == 1) {
                    mOnFlingScrollListener.onFlingScrollDown();
                } else if (flingDirection == -1) {
                    mOnFlingScrollListener.onFlingScrollUp();
                }
            }
            mOnFlingScrollListener.onScrolled(deltaY);
        }
    }

    public void scrollToWebPageTop() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // mWebView comes from AliWebView; when it or its view is null, the scroll position and
        // cached values are left alone.
        if (mWebView != null && mWebView.getView() != null) {
            mWebView.getView().setScrollY(0);
            // The cache is reset at once so that getWebPageScrollY returns 0 without waiting for
            // the next coreOverScrollBy.
            mScrollHeight = 0;
            mWebPageHeight = mWebView.getContentHeight();
        }
    }

    public void scrollToWebPageBottom() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if (mWebView != null && mWebView.getView() != null) {
            int scrollHeight = mWebView.getContentHeight() * 4;
            mWebView.getView().setScrollY(scrollHeight);
            // The cache stores the requested position, four times the content height, rather than
            // a position read back from the view.
            mScrollHeight = scrollHeight;
            mWebPageHeight = mWebView.getContentHeight();
        }
    }

    public void setScrollEnabled(boolean isScrollEnabled2) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, Boolean.valueOf(isScrollEnabled2)});
            return;
        }
        // Setting this to false makes coreOverScrollBy return false before it records anything or
        // calls the superclass.
        isScrollEnabled = isScrollEnabled2;
    }

    public void setOnFlingScrollListener(OnFlingScrollListener onFlingScrollListener) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, onFlingScrollListener});
            return;
        }
        this.mOnFlingScrollListener = onFlingScrollListener;
    }

    /**
     * Called only from dispatchFling; onScrolled gets the change in scrollY between two
     * consecutive coreOverScrollBy calls, which is positive when scrollY grows.
     */
    public interface OnFlingScrollListener {
        void onFlingScrollUp();

        void onFlingScrollDown();

        void onScrolled(int deltaY);
    }

    @Override
    public boolean coreDispatchTouchEvent(MotionEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("9", new Object[]{this, event})).booleanValue();
        }
        // The superclass handles the event first, and its result is returned unchanged whatever
        // the tracking below does.
        boolean result = super.coreDispatchTouchEvent(event);
        // 0, 1 and 2 are MotionEvent ACTION_DOWN, ACTION_UP and ACTION_MOVE; pointer and cancel
        // actions fall through to default.
        switch (event.getAction()) {
            case 0:
                mMovedY = event.getY();
                mFingerUp = false;
                break;
            case 1:
                mFingerUp = true;
                break;
            case 2:
                // mMovedY is updated on every move, so this is the step since the previous move
                // event and not since the down press. Y going from 500 to 480 gives -20, so the
                // direction becomes 1; going from 500 to 495 gives -5, so it becomes 1 and is then
                // reset to 0 below.
                float mlfDY = event.getY() - mMovedY;
                if (mlfDY > 0) {
                    flingDirection = -1;
                } else if (mlfDY < 0) {
                    flingDirection = 1;
                }
                if (Math.abs(mlfDY) < 10) {
                    flingDirection = 0;
                }
                mMovedY = event.getY();
                break;
            default:
                break;
        }
        return result;
    }
}
