// Stand-in for the Taopai short-video SDK class com.taobao.taopai.opengl.FenceSync: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.opengl;

public class FenceSync {
    public FenceSync() { }
    public FenceSync(java.lang.Object p0) { }
    public void close() {  }
    public void enqueueTo(java.lang.Object p0) {  }
}
