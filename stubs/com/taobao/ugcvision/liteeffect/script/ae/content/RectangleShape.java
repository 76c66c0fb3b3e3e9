// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.content.RectangleShape: a rectangle of
// the given size with an animatable corner radius.
package com.taobao.ugcvision.liteeffect.script.ae.content;

public class RectangleShape extends SizeShape {
    private final com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableFloatValue cornerRadius;

    public RectangleShape(com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatablePointValue size,
                          com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableFloatValue cornerRadius) {
        super(size);
        this.cornerRadius = cornerRadius;
    }

    public com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableFloatValue getCornerRadius() { return cornerRadius; }
}
