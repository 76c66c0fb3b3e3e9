// Stand-in for the UGC-vision lite-effect SDK class com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableIntegerValue:
// an integer property (opacity...).
package com.taobao.ugcvision.liteeffect.script.ae.animatable;

public class AnimatableIntegerValue extends BaseAnimatableValue<Integer, Integer> {
    public AnimatableIntegerValue() { super(java.util.Collections.<com.taobao.ugcvision.liteeffect.script.ae.Keyframe<Integer>>emptyList()); }

    public AnimatableIntegerValue(Integer value) { super(value); }

    public AnimatableIntegerValue(java.util.List<com.taobao.ugcvision.liteeffect.script.ae.Keyframe<Integer>> keyframes) { super(keyframes); }
}
