// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.materialdetail.MaterialDetailParams: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.materialdetail;

public class MaterialDetailParams {
    public MaterialDetailParams() { }
    public MaterialDetailParams(java.lang.Object p0, int p1) { }
    public java.lang.Object getBizLine() { return null; }
    public java.lang.Object getRequestDownloadFileName() { return null; }
    public java.lang.Object getTid() { return null; }
    public java.lang.Object getVersion() { return null; }
    public java.lang.Object isUseCache() { return null; }
}
