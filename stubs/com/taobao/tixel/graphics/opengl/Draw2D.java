// Stand-in for the Tixel media SDK interface com.taobao.tixel.graphics.opengl.Draw2D: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.graphics.opengl;

public interface Draw2D {
    default com.taobao.tixel.graphics.opengl.Draw2DContext createContext() { return null; }
    default java.lang.Object createParameterSet() { return null; }
    default void setDstRect(java.lang.Object p0, int p1, int p2, int p3, int p4) {  }
    default void setImageLayout(java.lang.Object p0, int p1, int p2, int p3, int p4, java.lang.Object p5) {  }
    default void setImageTexture(java.lang.Object p0, int p1, int p2, float[] p3) {  }
    default void setOutputLayout(java.lang.Object p0, int p1, int p2, int p3, java.lang.Object p4) {  }
    default void setSrcRect(java.lang.Object p0, int p1, int p2, int p3, int p4) {  }
}
