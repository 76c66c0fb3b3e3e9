// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.embed.camera.egl.EGLHelper: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.embed.camera.egl;

public class EGLHelper {
    public Object mGL;
    public void destroy() {}
    public void eglInit(int p0, int p1) {}
    public void setSurfaceType(int p0, android.graphics.SurfaceTexture p1) {}
    public void makeCurrent() {}
    public void swap() {}
}
