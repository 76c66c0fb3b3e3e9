// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableColorValue: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.script.ae.animatable;

public class AnimatableColorValue extends com.taobao.ugcvision.liteeffect.script.ae.animatable.BaseAnimatableValue {
    public AnimatableColorValue() { }
}
