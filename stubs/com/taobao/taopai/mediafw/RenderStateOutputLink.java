// Stand-in for the Taopai short-video SDK class com.taobao.taopai.mediafw.RenderStateOutputLink: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.mediafw;

public class RenderStateOutputLink {
    public RenderStateOutputLink() { }
    public void renderStateNotify(int p0, java.lang.Object p1) {  }
}
