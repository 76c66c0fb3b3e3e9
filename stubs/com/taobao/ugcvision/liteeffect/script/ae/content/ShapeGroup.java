// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.content.ShapeGroup: a group of shape
// contents; it keeps its items.
package com.taobao.ugcvision.liteeffect.script.ae.content;

public class ShapeGroup implements ContentModel {
    private final java.util.List<ContentModel> items;

    public ShapeGroup(java.util.List<ContentModel> items) {
        this.items = items == null ? java.util.Collections.<ContentModel>emptyList() : items;
    }

    public java.util.List<ContentModel> getItems() { return items; }
}
