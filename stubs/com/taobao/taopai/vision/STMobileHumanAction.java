// Stand-in for the Taopai short-video SDK class com.taobao.taopai.vision.STMobileHumanAction: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.vision;

public class STMobileHumanAction {
    public static final int LAYOUT = 1;
    public STMobileHumanAction() { }
    public STMobileHumanAction(android.content.Context p0, int p1) { }
    public void close() {  }
    public int detectFace(byte[] p0, long p1, int p2, int p3, int p4, int p5, int p6, java.lang.Object p7) { return 0; }
    public int detectFace(java.lang.Object p0, long p1, int p2, int p3, int p4, int p5, int p6, java.lang.Object p7) { return 0; }
    public void setParameter(int p0, int p1) {  }
}
