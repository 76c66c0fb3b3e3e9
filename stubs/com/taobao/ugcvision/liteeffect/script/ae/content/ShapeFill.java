// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.content.ShapeFill: the fill of a shape,
// an animatable colour and opacity (0..100).
package com.taobao.ugcvision.liteeffect.script.ae.content;

public class ShapeFill implements ContentModel {
    private final com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableColorValue color;
    private final com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableIntegerValue opacity;

    public ShapeFill(com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableColorValue color,
                     com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableIntegerValue opacity) {
        this.color = color;
        this.opacity = opacity;
    }

    public com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableColorValue getColor() { return color; }

    public com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableIntegerValue getOpacity() { return opacity; }
}
