// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.materiallist.MaterialListParams: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.materiallist;

public class MaterialListParams {
    private boolean mUseCache;
    public MaterialListParams() { }
    public MaterialListParams(int p0, int p1, int p2, long p3, long p4, int p5) { }
    public void setUseCache(boolean p0) { this.mUseCache = p0; }
}
