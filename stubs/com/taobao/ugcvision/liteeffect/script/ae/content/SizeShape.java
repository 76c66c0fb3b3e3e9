// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.content.SizeShape: a shape content with an
// animatable size (circles and rectangles are sized shapes).
package com.taobao.ugcvision.liteeffect.script.ae.content;

public class SizeShape implements ContentModel {
    private final com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatablePointValue size;

    public SizeShape(com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatablePointValue size) {
        this.size = size;
    }

    public com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatablePointValue getSize() { return size; }
}
