// Stand-in for the UGC-vision lite-effect SDK interface
// com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableValue: an animated property given by keyframes.
package com.taobao.ugcvision.liteeffect.script.ae.animatable;

public interface AnimatableValue<K, A> {
    java.util.List<com.taobao.ugcvision.liteeffect.script.ae.Keyframe<K>> getKeyframes();

    boolean isStatic();
}
