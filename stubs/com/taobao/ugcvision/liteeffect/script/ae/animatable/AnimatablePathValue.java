// Stand-in for the UGC-vision lite-effect SDK class com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatablePathValue:
// a position moving along a path, given by point keyframes.
package com.taobao.ugcvision.liteeffect.script.ae.animatable;

public class AnimatablePathValue extends BaseAnimatableValue<android.graphics.PointF, android.graphics.PointF> {
    public AnimatablePathValue() { super(java.util.Collections.<com.taobao.ugcvision.liteeffect.script.ae.Keyframe<android.graphics.PointF>>emptyList()); }

    public AnimatablePathValue(java.util.List<com.taobao.ugcvision.liteeffect.script.ae.Keyframe<android.graphics.PointF>> keyframes) { super(keyframes); }
}
