// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.content.ShapeFill: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.script.ae.content;

public class ShapeFill extends com.taobao.ugcvision.liteeffect.script.ae.content.ContentModel {
    public ShapeFill() { }
    public com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableColorValue getColor() { return null; }
    public com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableIntegerValue getOpacity() { return null; }
}
