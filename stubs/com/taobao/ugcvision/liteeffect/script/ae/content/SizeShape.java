// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.content.SizeShape: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.script.ae.content;

public class SizeShape extends com.taobao.ugcvision.liteeffect.script.ae.content.ContentModel {
    public SizeShape() { }
    public java.lang.Object getSize() { return null; }
}
