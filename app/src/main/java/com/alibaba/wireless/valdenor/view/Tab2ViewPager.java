/*
 * Subclasses ViewPager with both standard constructors and a touch-intercept override whose result
 * always comes from the parent class.
 */
package com.alibaba.wireless.valdenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class Tab2ViewPager extends ViewPager {
    public Tab2ViewPager(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML uses this constructor.
     */
    public Tab2ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_MOVE){
            getCurrentItem();
        }

        // ViewPager alone decides whether the gesture is taken from child views.
        return super.onInterceptTouchEvent(ev);
    }
}
