/*
 * Bouncing interpolator: progress rises along easeIn, a scaled square 8x², then dips and recovers
 * before the end.
 */
package app.animation;

import android.view.animation.Interpolator;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class CustomBounceInterpolator implements Interpolator {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final float getInterpolation(float f) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Float) surgeon.surgeon$dispatch("1", new Object[]{this, f});
        }
        // Example: f=0.5 gives easeIn(0.25)=0.5, values just below 0.7071 reach 1.0, and f=1 gives
        // 0.1717/3+0.94≈0.997.
        if (f < 0.7071f) {
            return easeIn(f / 2.0f);
        }
        // Small rebound near the end
        return easeIn(f - 0.8535f) / 3.0f + 0.94f;
    }

    public static float easeIn(float f) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Float) surgeon.surgeon$dispatch("2", new Object[]{f});
        }
        return f * f * 8.0f;
    }
}
