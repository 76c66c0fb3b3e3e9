// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.content.CircleShape: an ellipse of the
// given size.
package com.taobao.ugcvision.liteeffect.script.ae.content;

public class CircleShape extends SizeShape {
    public CircleShape(com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatablePointValue size) {
        super(size);
    }
}
