/*
 * Maps animation progress linearly onto the range from a start value to an end value, and returns
 * the endpoints for any progress at or outside 0 and 1.
 */
package com.taobao.avplayer.component.client.track;

import android.view.animation.Interpolator;

/**
 * 坐标插值器
 */
public class DWTrackInterpolator implements Interpolator {

    private float mStartTime;

    private float mEndTime;

    public DWTrackInterpolator(float st, float et) {
        mStartTime = st;
        mEndTime = et;
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0) {
            return mStartTime;
        } else if (input >= 1) {
            return mEndTime;
        }

        // For example, start 10, end 20 and input 0.25 give 10 + 10 × 0.25 = 12.5.
        return mStartTime + (mEndTime - mStartTime) * input;
    }
}
