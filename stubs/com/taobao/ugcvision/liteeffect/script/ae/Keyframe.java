// Stand-in for the UGC-vision lite-effect SDK class com.taobao.ugcvision.liteeffect.script.ae.Keyframe: a value of an
// animated property from a start frame to an end frame (a static keyframe holds one value), with its interpolator.
package com.taobao.ugcvision.liteeffect.script.ae;

public class Keyframe<T> {
    private final AeComposition composition;
    public T startValue;
    public T endValue;
    public android.view.animation.Interpolator interpolator;
    public float startFrame;
    public Float endFrame;

    /** A static keyframe: the value holds for the whole composition. */
    public Keyframe(AeComposition composition, T value) {
        this.composition = composition;
        this.startValue = value;
        this.endValue = value;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    public Keyframe(AeComposition composition, T startValue, T endValue, android.view.animation.Interpolator interpolator,
                    float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public boolean isStatic() { return interpolator == null; }

    public long getStartTimeMills() {
        if (composition == null || startFrame == Float.MIN_VALUE) return 0;
        return composition.frameToMillis(startFrame);
    }

    public long getEndTimeMills() {
        if (composition == null) return 0;
        if (endFrame == null || endFrame == Float.MAX_VALUE) return composition.frameToMillis(composition.getEndFrame());
        return composition.frameToMillis(endFrame);
    }
}
