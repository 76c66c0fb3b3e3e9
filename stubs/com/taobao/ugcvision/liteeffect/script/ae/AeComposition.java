// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.AeComposition: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.script.ae;

public class AeComposition {
    public AeComposition() { }
    public int getBgColor() { return 0; }
    public android.graphics.Rect getBounds() { return null; }
    public float getEndFrame() { return 0f; }
    public float getFrameRate() { return 0f; }
    public java.lang.Object getImages() { return null; }
    public java.lang.Object getLayers() { return null; }
    public float getStartFrame() { return 0f; }
    public java.lang.Object getVersion() { return null; }
    public void init(java.lang.Object p0, android.graphics.Rect p1, int p2, float p3, int p4, int p5, java.lang.Object p6, androidx.collection.LongSparseArray p7, java.lang.Object p8, java.lang.Object p9, androidx.collection.SparseArrayCompat p10, java.lang.Object p11, java.lang.Object p12) {  }
    public java.lang.Object layerModelForId(long p0) { return null; }
}
