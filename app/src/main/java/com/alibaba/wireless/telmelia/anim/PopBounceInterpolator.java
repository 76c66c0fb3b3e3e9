/*
 * Quadratic rise from 0 to 1.0 near t=0.7071, then a bounce dipping to 0.94 at t=0.8535 and ending
 * near 0.997.
 */
package com.alibaba.wireless.telmelia.anim;

import android.view.animation.Interpolator;

public class PopBounceInterpolator implements Interpolator {

    private static float bounce(float t) {
        return t * t * 8.0F;
    }

    public float getInterpolation(float t) {

        if (t < 0.7071F) {
            t /= 2.0F;
            return bounce(t);
        } else {
            t -= 0.8535F;
            return bounce(t) / 3.0F + 0.94F;
        }
    }
}
