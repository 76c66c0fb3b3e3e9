// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.DocumentData: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.script.ae;

public class DocumentData {
    public int color;
    public boolean fauxItalic;
    public java.lang.Object fontName;
    public java.lang.Object justification;
    public java.lang.Object lineHeight;
    public java.lang.Object ps;
    public java.lang.Object size;
    public int strokeColor;
    public boolean strokeOverFill;
    public java.lang.Object strokeWidth;
    public java.lang.Object sz;
    public java.lang.Object text;
    public float tracking;
    public DocumentData() { }
    public DocumentData(java.lang.Object p0, java.lang.Object p1, float p2, java.lang.Object p3, int p4, float p5, int p6, int p7, int p8, int p9, boolean p10, boolean p11, java.lang.Object p12, java.lang.Object p13) { }
}
