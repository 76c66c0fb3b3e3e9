/*
 * Scroller whose scrolls always last mScrollDuration, 500 by default. Both startScroll overloads
 * throw away whatever duration would have applied and call Scroller's five-argument startScroll
 * with that fixed value. That covers the caller's explicit duration and Scroller's default for the
 * four-argument form. Each overload first offers the call to the static $surgeonFlag hook under
 * its own key.
 */
package com.alibaba.wireless.newdetailv2.core;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class CustomScroller extends Scroller {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Scroller durations are in milliseconds, and this value has no setter.
     */
    private int mScrollDuration = 500;// 滑动时长


    public CustomScroller(Context context) {
        super(context);
    }

    public CustomScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // The int arguments are boxed because surgeon$dispatch takes an Object array.
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(startX), Integer.valueOf(startY), Integer.valueOf(dx), Integer.valueOf(dy), Integer.valueOf(duration)});
            return;
        }
        // 调用父类方法，只是第五个参数我们改成了我们设置的滑动时长
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(startX), Integer.valueOf(startY), Integer.valueOf(dx), Integer.valueOf(dy)});
            return;
        }
        // Calls super directly instead of this class's five-argument overload, so key "1" is not
        // consulted on this path.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }
}
