// Stand-in for the Tixel media SDK class com.taobao.tixel.graphics.opengl.Draw2DContext: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.graphics.opengl;

public class Draw2DContext {
    public Draw2DContext() { }
    public void close() {  }
    public void doDrawRect(java.lang.Object p0) {  }
    public void doSetOutputLayout(int p0, int p1, int p2) {  }
}
