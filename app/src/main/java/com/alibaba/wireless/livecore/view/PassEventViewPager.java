/*
 * ViewPager that can lock paging on page 1 and offer its touch events to a back view first. When
 * horizontal scrolling is disabled in the shared data center and page 1 is current, both
 * interception and touch handling return false. Touches then reach the children, and the pager
 * does not swipe. Otherwise a visible back view gets each event before the pager's own handling.
 */
package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.livecore.bean.EnterWPDataCenter;

public class PassEventViewPager extends ViewPager {

    private View mBackView;

    public PassEventViewPager(Context context) {
        this(context, null);
    }

    public PassEventViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackView(View view) {
        mBackView = view;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!EnterWPDataCenter.getInstance().getEnableLiveRoomHorizontalScroll() && getCurrentItem() == 1) {
            return false;
        }

        // A ViewGroup gets dispatchTouchEvent so its children can receive the event; a plain view
        // gets onTouchEvent. The pager handles the event only if the back view did not consume it.
        if(mBackView != null && mBackView.getVisibility() == View.VISIBLE) {
            if(mBackView instanceof ViewGroup) {
                return mBackView.dispatchTouchEvent(ev) || super.onTouchEvent(ev);
            } else {
                return mBackView.onTouchEvent(ev) || super.onTouchEvent(ev);
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent( MotionEvent event) {
        try {
            if (!EnterWPDataCenter.getInstance().getEnableLiveRoomHorizontalScroll() && getCurrentItem() == 1) {
                return false;
            }
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
