/*
 * Detects a rightward swipe over the pager without letting it page. ACTION_DOWN records the X
 * position in lastX; on ACTION_UP, a rightward distance above 50 dp calls
 * BottomFeedTab.fadeInMoments and intercepts the event, otherwise children keep receiving touches.
 */
package com.alibaba.wireless.workbench.component2021.user.find;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.workbench.component2021.user.BottomFeedTab;

public class MonentsViewPager extends ViewPager {
    private float lastX;

    static {
        Dog.watch(163, "com.alibaba.wireless:divine_workbench");
    }

    public MonentsViewPager(@NonNull Context context) {
        super(context);
    }

    public MonentsViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    //当手指放开的时候做出判断  划出相关 做出反应

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float upX = ev.getX();
            // Only rightward movement counts: if 50 dp is 150 px, down at 100 and up at 300 gives
            // 200, which triggers; a leftward move gives a negative value.
            if (upX - lastX > DisplayUtil.dipToPixel(50.0F)) {
                // The cast requires the view's context to be an Activity.
                BottomFeedTab.fadeInMoments((Activity) getContext(), "", "a262eq.24440791.slidefollow.0");
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Swiping between pages is disabled
        return false;
    }
}
