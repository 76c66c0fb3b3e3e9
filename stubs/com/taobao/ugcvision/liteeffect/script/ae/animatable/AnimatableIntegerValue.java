// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableIntegerValue: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.script.ae.animatable;

public class AnimatableIntegerValue {
    public AnimatableIntegerValue() { }
    public java.lang.Object getKeyframes() { return null; }
    public boolean isStatic() { return false; }
}
