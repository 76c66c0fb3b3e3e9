// Stand-in for the UGC-vision lite-effect SDK class com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatablePointValue:
// a point property (position, anchor).
package com.taobao.ugcvision.liteeffect.script.ae.animatable;

public class AnimatablePointValue extends BaseAnimatableValue<android.graphics.PointF, android.graphics.PointF> {
    public AnimatablePointValue() { super(java.util.Collections.<com.taobao.ugcvision.liteeffect.script.ae.Keyframe<android.graphics.PointF>>emptyList()); }

    public AnimatablePointValue(android.graphics.PointF value) { super(value); }

    public AnimatablePointValue(java.util.List<com.taobao.ugcvision.liteeffect.script.ae.Keyframe<android.graphics.PointF>> keyframes) { super(keyframes); }
}
