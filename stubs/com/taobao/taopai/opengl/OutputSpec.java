// Stand-in for the Taopai short-video SDK class com.taobao.taopai.opengl.OutputSpec: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.opengl;

public class OutputSpec {
    public java.lang.Object framebuffer;
    public java.lang.Object output;
    public OutputSpec() { }
    public void setViewport(int p0, int p1, int p2, int p3) {  }
}
