// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.material.type.MaterialTypeRequestParams: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.request.material.type;

public class MaterialTypeRequestParams {
    public MaterialTypeRequestParams() { }
    public MaterialTypeRequestParams(java.lang.Object p0, int p1, java.lang.Object p2, int p3) { }
}
