package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages its children side by side, each the size of the scroller; a horizontal drag moves between
 * them and snaps to the nearest page (or the next one on a fling), and the callback is told the
 * page it settles on.
 */
public class ViewScroller extends ViewGroup {

    /** Told the index of the page that a scroll goes to. */
    public interface ScrollToScreenCallback {
        void callback(int which);
    }

    private static final int SNAP_VELOCITY = 600;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private VelocityTracker mVelocityTracker;
    private ScrollToScreenCallback mScrollToScreenCallback;
    private int mCurrentScreen;
    private float mLastMotionX;
    private float mDownX;
    private boolean mDragging;

    public ViewScroller(Context context) {
        this(context, null);
    }

    public ViewScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollToScreenCallback(ScrollToScreenCallback callback) {
        mScrollToScreenCallback = callback;
    }

    public int getCurrentScreenIndex() {
        return mCurrentScreen;
    }

    /** Scrolls to page {@code which} (kept within the pages) and tells the callback. */
    public void scrollToScreen(int which) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        which = Math.max(0, Math.min(which, count - 1));
        int dx = which * getWidth() - getScrollX();
        mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
        mCurrentScreen = which;
        invalidate();
        if (mScrollToScreenCallback != null) {
            mScrollToScreenCallback.callback(which);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        if (changed) {
            scrollTo(mCurrentScreen * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    private boolean currentPageLocked() {
        View child = getChildAt(mCurrentScreen);
        return child instanceof OnLockListener && ((OnLockListener) child).isLock();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (currentPageLocked()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastMotionX = ev.getX();
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    mLastMotionX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE: {
                int delta = (int) (mLastMotionX - event.getX());
                mLastMotionX = event.getX();
                int max = Math.max(0, (getChildCount() - 1) * getWidth());
                int target = Math.max(0, Math.min(max, getScrollX() + delta));
                scrollTo(target, 0);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityX = mVelocityTracker.getXVelocity();
                int width = Math.max(1, getWidth());
                if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
                    scrollToScreen(mCurrentScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
                    scrollToScreen(mCurrentScreen + 1);
                } else {
                    scrollToScreen((getScrollX() + width / 2) / width);
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                break;
            }
        }
        return true;
    }
}
