// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatablePathValue: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.script.ae.animatable;

public class AnimatablePathValue {
    public AnimatablePathValue() { }
    public java.lang.Object getKeyframes() { return null; }
}
