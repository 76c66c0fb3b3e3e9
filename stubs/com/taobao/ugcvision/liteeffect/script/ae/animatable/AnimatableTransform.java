// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableTransform: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.script.ae.animatable;

public class AnimatableTransform extends com.taobao.ugcvision.liteeffect.script.ae.content.ContentModel {
    public AnimatableTransform() { }
    public AnimatableTransform(java.lang.Object p0, com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatablePointValue p1, java.lang.Object p2, java.lang.Object p3, java.lang.Object p4, java.lang.Object p5, java.lang.Object p6, java.lang.Object p7, java.lang.Object p8) { }
    public java.lang.Object getAnchorPoint() { return null; }
    public com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableIntegerValue getOpacity() { return null; }
    public java.lang.Object getPosition() { return null; }
    public com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableFloatValue getRotation() { return null; }
    public com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableScaleValue getScale() { return null; }
}
