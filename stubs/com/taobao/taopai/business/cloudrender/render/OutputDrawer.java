// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.cloudrender.render.OutputDrawer: draws the
// cloud-rendered video frames onto the output surface. There is no GL renderer here: the surface and its size are kept,
// and frames handed to renderRemote are not drawn.
package com.taobao.taopai.business.cloudrender.render;

public class OutputDrawer {
    private android.view.Surface mSurface;
    private int mWidth;
    private int mHeight;

    public OutputDrawer() { }

    public void setOutputSurface(android.view.Surface surface, int width, int height) {
        this.mSurface = surface;
        this.mWidth = width;
        this.mHeight = height;
    }

    public void renderRemote(com.taobao.trtc.api.TrtcDefines.TrtcVideoFrame frame) { }

    public void release() {
        this.mSurface = null;
    }
}
