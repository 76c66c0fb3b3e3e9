package com.alibaba.wireless.live.view.leftguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Root of a slide page that reports a leftward swipe (finger moving right to left, more sideways
 * than up or down) once per gesture; the swipe is taken from the children once it is seen.
 */
public class LeftSlideFrameLayout extends FrameLayout {

    /** How far, in dp, the finger must travel left before the swipe counts. */
    private static final int SLIDE_DISTANCE_DP = 60;

    private final int mSlideDistance;
    private final int mTouchSlop;
    private LeftSlideCallback mCallback;
    private float mDownX;
    private float mDownY;
    private boolean mFired;

    public LeftSlideFrameLayout(Context context) {
        this(context, null);
    }

    public LeftSlideFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftSlideFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSlideDistance = (int) (SLIDE_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLeftSlideCallback(LeftSlideCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mFired = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // a sideways move to the left is taken over from the children
                if (mCallback != null && -dx > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mFired = false;
                return mCallback != null;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (!mFired && mCallback != null && -dx > mSlideDistance && Math.abs(dx) > Math.abs(dy)) {
                    mFired = true;
                    mCallback.onLeftSlide();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Told when the user swipes left on the page. */
    public interface LeftSlideCallback {
        void onLeftSlide();
    }
}
