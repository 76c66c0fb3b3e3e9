// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.ResourceAsset: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.script.ae;

public class ResourceAsset {
    public ResourceAsset() { }
    public java.lang.Object getDirName() { return null; }
    public java.lang.Object getFileName() { return null; }
    public java.lang.Object getHeight() { return null; }
    public java.lang.Object getWidth() { return null; }
}
