// Stand-in for the Tixel media SDK class com.taobao.tixel.api.stage.compat.ColorTableFilterLayer: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.stage.compat;

public class ColorTableFilterLayer {
    private java.lang.Object mColorTablePath;
    private boolean mEnabled;
    public ColorTableFilterLayer() { }
    public void setColorTablePath(java.lang.Object p0) { this.mColorTablePath = p0; }
    public void setEnabled(boolean p0) { this.mEnabled = p0; }
}
