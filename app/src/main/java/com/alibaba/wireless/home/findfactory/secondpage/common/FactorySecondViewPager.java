/*
 * A ViewPager that overrides only touch interception and otherwise behaves as a plain ViewPager,
 * with the same two constructors for code and XML inflation.
 */
package com.alibaba.wireless.home.findfactory.secondpage.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class FactorySecondViewPager extends ViewPager {
    private static transient ISurgeon $surgeonFlag;

    public FactorySecondViewPager(@NonNull Context context) {
        super(context);
    }

    public FactorySecondViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        // The hook's result is cast to Boolean and unboxed, so a hook that handles key "1" must
        // return a non-null Boolean.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, event});
        } else {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                getCurrentItem();
            }
            // For every action, ViewPager alone decides whether to take the gesture from child
            // views.
            return super.onInterceptTouchEvent(event);
        }
    }
}
