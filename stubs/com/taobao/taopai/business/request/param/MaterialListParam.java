// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.param.MaterialListParam: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.request.param;

public class MaterialListParam {
    public MaterialListParam() { }
    public MaterialListParam(java.lang.Object p0, java.lang.Object p1, int p2, long p3, int p4, long p5, int p6, int p7) { }
}
