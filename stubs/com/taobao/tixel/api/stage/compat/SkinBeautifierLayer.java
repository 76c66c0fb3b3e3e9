// Stand-in for the Tixel media SDK class com.taobao.tixel.api.stage.compat.SkinBeautifierLayer: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.stage.compat;

public class SkinBeautifierLayer extends com.taobao.tixel.api.stage.compat.ColorTableFilterLayer {
    private float[] mBeautifierParameterSet;
    private boolean mEnabled;
    public SkinBeautifierLayer() { }
    public com.taobao.tixel.api.stage.compat.ConfiguredComposition getComposition() { return null; }
    public java.lang.Object getLayer(java.lang.Object p0) { return null; }
    public void initialize(int p0, int p1) {  }
    public void release() {  }
    public void renderTo(int p0, int p1) {  }
    public void setBeautifierParameterSet(float[] p0) { this.mBeautifierParameterSet = p0; }
    public void setEnabled(boolean p0) { this.mEnabled = p0; }
}
