// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.embed.camera.base.PreviewImpl: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.embed.camera.base;

public class PreviewImpl {
    public Object getView() { return null; }
    public boolean isReady() { return false; }
    public void setFrameSize(int p0, int p1) {}
    public Object getSurfaceTexture() { return null; }
}
