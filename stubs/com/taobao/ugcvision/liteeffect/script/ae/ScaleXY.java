// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.ScaleXY: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.script.ae;

public class ScaleXY {
    public java.lang.Object x;
    public java.lang.Object y;
    public ScaleXY() { }
    public java.lang.Object getScaleX() { return null; }
    public java.lang.Object getScaleY() { return null; }
    public java.lang.Object intValue() { return null; }
}
