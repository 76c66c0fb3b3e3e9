// Stand-in for the UGC-vision lite-effect SDK class com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableTransform:
// the animated transform of a layer (anchor, position, scale, rotation, opacity, skew); keeps what it is given.
package com.taobao.ugcvision.liteeffect.script.ae.animatable;

public class AnimatableTransform implements com.taobao.ugcvision.liteeffect.script.ae.content.ContentModel {
    private final AnimatablePathValue anchorPoint;
    private final AnimatableValue<android.graphics.PointF, android.graphics.PointF> position;
    private final AnimatableScaleValue scale;
    private final AnimatableFloatValue rotation;
    private final AnimatableIntegerValue opacity;
    private final AnimatableFloatValue startOpacity;
    private final AnimatableFloatValue endOpacity;
    private final AnimatableFloatValue skew;
    private final AnimatableFloatValue skewAngle;

    public AnimatableTransform() { this(null, null, null, null, null, null, null, null, null); }

    public AnimatableTransform(AnimatablePathValue anchorPoint, AnimatableValue<android.graphics.PointF, android.graphics.PointF> position,
                               AnimatableScaleValue scale, AnimatableFloatValue rotation, AnimatableIntegerValue opacity,
                               AnimatableFloatValue startOpacity, AnimatableFloatValue endOpacity,
                               AnimatableFloatValue skew, AnimatableFloatValue skewAngle) {
        this.anchorPoint = anchorPoint;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.opacity = opacity;
        this.startOpacity = startOpacity;
        this.endOpacity = endOpacity;
        this.skew = skew;
        this.skewAngle = skewAngle;
    }

    public AnimatablePathValue getAnchorPoint() { return anchorPoint; }
    public AnimatableValue<android.graphics.PointF, android.graphics.PointF> getPosition() { return position; }
    public AnimatableScaleValue getScale() { return scale; }
    public AnimatableFloatValue getRotation() { return rotation; }
    public AnimatableIntegerValue getOpacity() { return opacity; }
    public AnimatableFloatValue getStartOpacity() { return startOpacity; }
    public AnimatableFloatValue getEndOpacity() { return endOpacity; }
    public AnimatableFloatValue getSkew() { return skew; }
    public AnimatableFloatValue getSkewAngle() { return skewAngle; }
}
