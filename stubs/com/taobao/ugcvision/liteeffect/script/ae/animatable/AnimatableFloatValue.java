// Stand-in for the UGC-vision lite-effect SDK class com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableFloatValue:
// a float property (rotation...).
package com.taobao.ugcvision.liteeffect.script.ae.animatable;

public class AnimatableFloatValue extends BaseAnimatableValue<Float, Float> {
    public AnimatableFloatValue() { super(java.util.Collections.<com.taobao.ugcvision.liteeffect.script.ae.Keyframe<Float>>emptyList()); }

    public AnimatableFloatValue(Float value) { super(value); }

    public AnimatableFloatValue(java.util.List<com.taobao.ugcvision.liteeffect.script.ae.Keyframe<Float>> keyframes) { super(keyframes); }
}
