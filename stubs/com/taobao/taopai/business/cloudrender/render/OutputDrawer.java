// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.cloudrender.render.OutputDrawer: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.cloudrender.render;

public class OutputDrawer {
    public OutputDrawer() { }
    public void release() {  }
    public void setOutputSurface(android.view.Surface p0, int p1, int p2) {  }
}
