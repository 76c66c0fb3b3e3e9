// Stand-in for the UGC-vision lite-effect SDK class
// com.taobao.ugcvision.liteeffect.script.ae.animatable.BaseAnimatableValue: keeps the keyframes of an animated
// property (one static keyframe for a fixed value).
package com.taobao.ugcvision.liteeffect.script.ae.animatable;

import com.taobao.ugcvision.liteeffect.script.ae.Keyframe;

public class BaseAnimatableValue<V, O> implements AnimatableValue<V, O> {
    final java.util.List<Keyframe<V>> keyframes;

    BaseAnimatableValue(V value) {
        this(java.util.Collections.singletonList(new Keyframe<>(null, value)));
    }

    BaseAnimatableValue(java.util.List<Keyframe<V>> keyframes) {
        this.keyframes = keyframes == null ? java.util.Collections.<Keyframe<V>>emptyList() : keyframes;
    }

    @Override
    public java.util.List<Keyframe<V>> getKeyframes() { return keyframes; }

    @Override
    public boolean isStatic() {
        return keyframes.isEmpty() || (keyframes.size() == 1 && keyframes.get(0).isStatic());
    }
}
