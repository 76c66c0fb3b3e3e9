// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.animatable.BaseAnimatableValue: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.script.ae.animatable;

public class BaseAnimatableValue extends com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableFloatValue {
    public BaseAnimatableValue() { }
}
