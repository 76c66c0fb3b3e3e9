// Stand-in for the Tixel media SDK class com.taobao.tixel.api.stage.compat.TextureLayer: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.stage.compat;

public class TextureLayer {
    private boolean mEnabled;
    public TextureLayer() { }
    public void setCameraData(byte[] p0, int p1, int p2, boolean p3) {  }
    public void setEnabled(boolean p0) { this.mEnabled = p0; }
    public void setSize(int p0, int p1) {  }
    public void setTexture(int p0, int p1, float[] p2) {  }
}
