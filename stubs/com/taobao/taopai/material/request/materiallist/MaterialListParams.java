// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.materiallist.MaterialListParams: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.materiallist;

public class MaterialListParams {
    private boolean mUseCache;
    public MaterialListParams() { }
    public void setUseCache(boolean p0) { this.mUseCache = p0; }
}
