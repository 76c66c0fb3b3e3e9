// Stand-in for the Taopai short-video SDK class com.taobao.taopai.vision.STMobileHumanAction: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.vision;

public class STMobileHumanAction {
    /**
     * One row per face: id (256, int), bounds (257, 4 ints: left, top, right, bottom), euler
     * angles (258, 3 floats), score (259, float), then 106 key points (272, x/y float pairs).
     */
    public static final com.taobao.taopai.stage.content.ResourceLayout LAYOUT =
            new com.taobao.taopai.stage.content.ResourceLayout.Builder()
                    .setStride(4 + 16 + 12 + 4 + 106 * 2 * 4)
                    .add1i(256, 0)
                    .add4i(257, 4)
                    .add3f(258, 20)
                    .add1f(259, 32)
                    .add2fv(272, 106, 36)
                    .get();
    public STMobileHumanAction() { }
    public STMobileHumanAction(android.content.Context p0, int p1) { }
    public void close() {  }
    public int detectFace(byte[] p0, long p1, int p2, int p3, int p4, int p5, int p6, java.lang.Object p7) { return 0; }
    public int detectFace(java.lang.Object p0, long p1, int p2, int p3, int p4, int p5, int p6, java.lang.Object p7) { return 0; }
    public void setParameter(int p0, int p1) {  }
}
