// Stand-in for the UGC-vision lite-effect SDK class com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableScaleValue:
// a scale property.
package com.taobao.ugcvision.liteeffect.script.ae.animatable;

public class AnimatableScaleValue extends BaseAnimatableValue<com.taobao.ugcvision.liteeffect.script.ae.ScaleXY, com.taobao.ugcvision.liteeffect.script.ae.ScaleXY> {
    public AnimatableScaleValue() { super(java.util.Collections.<com.taobao.ugcvision.liteeffect.script.ae.Keyframe<com.taobao.ugcvision.liteeffect.script.ae.ScaleXY>>emptyList()); }

    public AnimatableScaleValue(com.taobao.ugcvision.liteeffect.script.ae.ScaleXY value) { super(value); }

    public AnimatableScaleValue(java.util.List<com.taobao.ugcvision.liteeffect.script.ae.Keyframe<com.taobao.ugcvision.liteeffect.script.ae.ScaleXY>> keyframes) { super(keyframes); }
}
