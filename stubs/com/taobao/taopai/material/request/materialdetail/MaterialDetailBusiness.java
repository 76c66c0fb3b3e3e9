// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.materialdetail.MaterialDetailBusiness: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.materialdetail;

public class MaterialDetailBusiness {
    public MaterialDetailBusiness() { }
    public MaterialDetailBusiness(com.taobao.taopai.material.request.materialdetail.MaterialDetailParams p0, com.taobao.taopai.material.request.materialdetail.IMaterialDetailListener p1) { }
    public void request() {  }
}
