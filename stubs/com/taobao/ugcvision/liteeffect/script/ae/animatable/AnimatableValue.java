// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableValue: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.script.ae.animatable;

public class AnimatableValue<T0, T1> extends com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableSplitDimensionPathValue {
    public AnimatableValue() { }
    public boolean getKeyframes() { return false; }
    public boolean isStatic() { return false; }
}
