/*
 * A ViewPager that passes each touch it handles to a back view first, falling back to its own
 * paging only when that view does not consume the event. When the EnterWPDataCenter flag for
 * horizontal scroll is off and page 1 is showing, it neither pages nor forwards. On page 1, a
 * leftward drag of more than 200 px from the down point fires ILiveLeftSlideCallback.leftSlide at
 * most once per second.
 */
package com.alibaba.wireless.live.frame.screen;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.livecore.bean.EnterWPDataCenter;

/**
 * 把触摸事件转发给背后的视图，并在第二页左滑时回调。
 */
public class PassMockEventViewPager extends ViewPager {

    private ILiveLeftSlideCallback mCallback;

    private float downX;
    private float downY;

    private View mBackView;

    private float mCurrentStamp;
    private float mLastSlideStamp;

    public PassMockEventViewPager(Context context) {
        this(context, null);
    }

    public PassMockEventViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackView(View view) {
        this.mBackView = view;
    }

    public void setLiveSlideCallback(ILiveLeftSlideCallback callback) {
        mCallback = callback;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here means page 1 neither pages nor forwards touches to the back view
        // while the flag is off.
        if (!EnterWPDataCenter.getInstance().getEnableLiveRoomHorizontalScroll() && getCurrentItem() == 1) {
            return false;
        }
        switch (event.getAction()) {


            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float newPressX = event.getX();
                mCurrentStamp = SystemClock.elapsedRealtime();
                // 左滑超过200像素且距上次回调超过1秒
                if (getCurrentItem() == 1
                        && downX - newPressX > 200 && mCurrentStamp - mLastSlideStamp > 1000) {
                    if (mCallback != null) {
                        mCallback.leftSlide();
                    }
                    mLastSlideStamp = SystemClock.elapsedRealtime();
                    return true;
                }
                break;

        }
        if (mBackView != null && mBackView.getVisibility() == VISIBLE) {
            // A ViewGroup gets dispatchTouchEvent so its children can receive the event; a plain
            // view gets onTouchEvent directly.
            if (mBackView instanceof ViewGroup) {
                if (!mBackView.dispatchTouchEvent(event)) {
                    return super.onTouchEvent(event);
                }
                return true;
            } else {
                if (!mBackView.onTouchEvent(event)) {
                    return super.onTouchEvent(event);
                }
                return true;
            }
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Records the down point here too, so the left-slide distance has a start even when a
            // child takes ACTION_DOWN and onTouchEvent never sees it.
            downX = ev.getX();
        }
        try {
            if (!EnterWPDataCenter.getInstance().getEnableLiveRoomHorizontalScroll() && getCurrentItem() == 1) {
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from the ViewPager's interception is printed and treated
            // as not intercepting.
            e.printStackTrace();
        }
        return false;
    }

    public interface ILiveLeftSlideCallback {
        void leftSlide();
    }
}
