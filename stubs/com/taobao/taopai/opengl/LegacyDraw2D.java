// Stand-in for the Taopai short-video SDK class com.taobao.taopai.opengl.LegacyDraw2D: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.opengl;

public class LegacyDraw2D {
    public LegacyDraw2D() { }
    public LegacyDraw2D(android.content.res.AssetManager p0) { }
}
