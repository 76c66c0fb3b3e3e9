// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableTransform: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.script.ae.animatable;

public class AnimatableTransform extends com.taobao.ugcvision.liteeffect.script.ae.content.ContentModel {
    public AnimatableTransform() { }
    public java.lang.Object getAnchorPoint() { return null; }
    public com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableIntegerValue getOpacity() { return null; }
    public java.lang.Object getPosition() { return null; }
    public com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableFloatValue getRotation() { return null; }
    public com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableScaleValue getScale() { return null; }
}
