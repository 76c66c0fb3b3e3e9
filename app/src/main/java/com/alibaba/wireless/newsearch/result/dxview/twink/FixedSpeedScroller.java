/*
 * A Scroller that makes every scroll last the same length of time, however far it travels. Both
 * startScroll overloads drop the caller's duration, or supply one where none was given, and pass
 * mDuration to Scroller instead. Before that, each overload offers the call to the static ISurgeon
 * and stops there if the surgeon takes it.
 */
package com.alibaba.wireless.newsearch.result.dxview.twink;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class FixedSpeedScroller extends Scroller {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Scroll duration in milliseconds, the unit Scroller uses. Only the three-argument constructor
     * changes it from 1000.
     */
    private int mDuration = 1000;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator, int duration) {
        this(context, interpolator);
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        ISurgeon surgeon = $surgeonFlag;
        // When the surgeon supports key "1", it receives this scroller and every argument, and no
        // Scroller animation is started here.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, startX, startY, dx, dy, duration});
            return;
        }
// Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        ISurgeon surgeon = $surgeonFlag;
        // The four-argument overload would otherwise use Scroller's default duration, so it is
        // routed through mDuration as well.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, startX, startY, dx, dy});
            return;
        }
// Use the fixed duration
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
