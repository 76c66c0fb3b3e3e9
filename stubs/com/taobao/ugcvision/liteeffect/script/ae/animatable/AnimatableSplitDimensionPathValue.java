// Stand-in for the UGC-vision lite-effect SDK class
// com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableSplitDimensionPathValue: a position animated
// separately on x and y.
package com.taobao.ugcvision.liteeffect.script.ae.animatable;

import com.taobao.ugcvision.liteeffect.script.ae.Keyframe;

public class AnimatableSplitDimensionPathValue implements AnimatableValue<android.graphics.PointF, android.graphics.PointF> {
    private final AnimatableFloatValue animatableXDimension;
    private final AnimatableFloatValue animatableYDimension;

    public AnimatableSplitDimensionPathValue(AnimatableFloatValue x, AnimatableFloatValue y) {
        this.animatableXDimension = x;
        this.animatableYDimension = y;
    }

    public java.util.List<Keyframe<Float>> getXDimensionKeyFrames() { return animatableXDimension.getKeyframes(); }

    public java.util.List<Keyframe<Float>> getYDimensionKeyFrames() { return animatableYDimension.getKeyframes(); }

    /** Split dimensions have no point keyframes of their own: the x and y keyframes are read separately. */
    @Override
    public java.util.List<Keyframe<android.graphics.PointF>> getKeyframes() {
        return java.util.Collections.emptyList();
    }

    @Override
    public boolean isStatic() { return animatableXDimension.isStatic() && animatableYDimension.isStatic(); }
}
