// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.materialdetail.IMaterialDetailListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.materialdetail;

public class IMaterialDetailListener {
    public IMaterialDetailListener() { }
    public void onFail(java.lang.Object p0, java.lang.Object p1) {  }
    public void onSuccess(com.taobao.taopai.material.bean.MaterialDetail p0) {  }
}
