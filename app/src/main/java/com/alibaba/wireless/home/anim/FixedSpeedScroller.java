/*
 * A Scroller whose scrolls all run for the single duration held in mDuration rather than any
 * caller-supplied time; that value comes from construction or from setDuration.
 */
package com.alibaba.wireless.home.anim;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {

    /**
     * The 1000 ms default holds unless the three-argument constructor or setDuration replaces it.
     */
    private int mDuration = 1000;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator, int mDuration) {
        // Runs the two-argument constructor first, then replaces the default duration.
        this(context, interpolator);
        this.mDuration = mDuration;
    }

    /** Sets how long every scroll takes, in ms. */
    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Without this override the four-argument form would fall back to Scroller's own default
        // duration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
