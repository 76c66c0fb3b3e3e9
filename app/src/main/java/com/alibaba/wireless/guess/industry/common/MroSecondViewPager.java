/*
 * ViewPager subclass with the two standard view constructors. Its touch interception checks the
 * hook and then leaves the decision to ViewPager.
 */
package com.alibaba.wireless.guess.industry.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class MroSecondViewPager extends ViewPager {
    private static transient ISurgeon $surgeonFlag;

    public MroSecondViewPager(@NonNull Context context) {
        super(context);
    }

    public MroSecondViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, ev});
        }

        // On move events the current item is read, but the result is not used; interception is
        // still decided by the call below.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            getCurrentItem();
        }
        // ViewPager's own logic decides whether a horizontal drag is taken from the child pages
        // and turned into paging.
        return super.onInterceptTouchEvent(ev);
    }
}
