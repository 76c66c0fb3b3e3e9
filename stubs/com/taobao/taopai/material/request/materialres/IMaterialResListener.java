// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.materialres.IMaterialResListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.materialres;

public class IMaterialResListener {
    public IMaterialResListener() { }
    public java.lang.Object onFail(java.lang.Object p0, java.lang.Object p1) { return null; }
    public java.lang.Object onProgress(int p0) { return null; }
    public java.lang.Object onSuccess(com.taobao.taopai.material.bean.MaterialResource p0) { return null; }
}
