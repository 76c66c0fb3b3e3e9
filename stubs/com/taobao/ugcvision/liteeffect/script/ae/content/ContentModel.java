// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.content.ContentModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.script.ae.content;

public class ContentModel extends com.taobao.ugcvision.liteeffect.script.ae.content.ShapeGroup {
    public ContentModel() { }
}
