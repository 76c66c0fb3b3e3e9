// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableTextFrame: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.script.ae.animatable;

public class AnimatableTextFrame {
    public AnimatableTextFrame() { }
    public AnimatableTextFrame(java.lang.Object p0) { }
    public com.taobao.ugcvision.liteeffect.script.ae.Keyframe getKeyframes() { return null; }
}
