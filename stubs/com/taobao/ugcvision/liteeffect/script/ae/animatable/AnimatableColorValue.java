// Stand-in for the UGC-vision lite-effect SDK class com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableColorValue:
// a colour property (ARGB).
package com.taobao.ugcvision.liteeffect.script.ae.animatable;

public class AnimatableColorValue extends BaseAnimatableValue<Integer, Integer> {
    public AnimatableColorValue() { super(java.util.Collections.<com.taobao.ugcvision.liteeffect.script.ae.Keyframe<Integer>>emptyList()); }

    public AnimatableColorValue(Integer value) { super(value); }

    public AnimatableColorValue(java.util.List<com.taobao.ugcvision.liteeffect.script.ae.Keyframe<Integer>> keyframes) { super(keyframes); }
}
