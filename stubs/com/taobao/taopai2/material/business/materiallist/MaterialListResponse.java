// Stand-in for the Taopai short-video SDK class com.taobao.taopai2.material.business.materiallist.MaterialListResponse: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai2.material.business.materiallist;

public class MaterialListResponse {
    public java.lang.Object materialList;
    public MaterialListResponse() { }
}
