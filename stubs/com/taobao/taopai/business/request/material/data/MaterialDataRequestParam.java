// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.material.data.MaterialDataRequestParam: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.request.material.data;

public class MaterialDataRequestParam {
    public MaterialDataRequestParam() { }
    public MaterialDataRequestParam(int p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3, int p4, int p5, int p6) { }
}
