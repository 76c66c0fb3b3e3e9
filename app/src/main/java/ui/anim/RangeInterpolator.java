package ui.anim;

import android.view.animation.Interpolator;

/**
 * 动画插值器
 */
public final class RangeInterpolator implements Interpolator {

    public final float start;
    public final float end;

    public RangeInterpolator(float start, float end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public float getInterpolation(float input) {
        // Input outside 0..1 is clamped to the endpoints; for example start 0, end 10, input 0.25
        // gives 2.5.
        if (input <= 0) return start;
        if (input >= 1) return end;
        // 线性插值计算当前帧的值
        return start + input * (end - start);
    }
}
