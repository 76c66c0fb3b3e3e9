// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatablePointValue: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.script.ae.animatable;

public class AnimatablePointValue {
    public AnimatablePointValue() { }
    public AnimatablePointValue(java.lang.Object p0) { }
}
