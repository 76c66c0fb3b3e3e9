// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.materialfile.MaterialFileParams: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.materialfile;

public class MaterialFileParams {
    private java.lang.Object mFileName;
    private java.lang.Object mUseCache;
    public MaterialFileParams() { }
    public MaterialFileParams(java.lang.Object p0, int p1, int p2, java.lang.Object p3, java.lang.Object p4) { }
    public MaterialFileParams(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3, boolean p4, java.lang.Object p5) { }
    public MaterialFileParams(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, boolean p3) { }
    public java.lang.Object getBizLine() { return null; }
    public java.lang.Object getFileName() { return mFileName; }
    public java.lang.Object getUrl() { return null; }
    public void setFileName(java.lang.Object p0) { this.mFileName = p0; }
    public void setUseCache(java.lang.Object p0) { this.mUseCache = p0; }
}
