package com.alibaba.wireless.detail_ng.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose startScroll duration is multiplied by a settable factor. A factor of 1 keeps the
 * duration passed in.
 */
public class SmoothScroller extends Scroller {

    /**
     * the ratio of the duration of user defined to the duration of system default
     */
    private double mScrollFactor = 1;

    public SmoothScroller(Context context) {
        super(context);
    }
    public SmoothScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }
    @SuppressLint("NewApi")
    public SmoothScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }
    /**
     * Set the factor by which the duration will change
     */
    public void setScrollDurationFactor(double scrollFactor) {
        mScrollFactor = scrollFactor;
    }
    /**
     * The product is truncated to int: a 250 ms scroll with factor 2.5 runs 625 ms, and with
     * factor 0.001 it becomes 0.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
    }
}
