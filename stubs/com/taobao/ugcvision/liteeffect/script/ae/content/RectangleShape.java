// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.content.RectangleShape: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.script.ae.content;

public class RectangleShape extends com.taobao.ugcvision.liteeffect.script.ae.content.ContentModel {
    public RectangleShape() { }
    public com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableFloatValue getCornerRadius() { return null; }
}
