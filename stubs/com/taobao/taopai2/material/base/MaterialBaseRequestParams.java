// Stand-in for the Taopai short-video SDK class com.taobao.taopai2.material.base.MaterialBaseRequestParams: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai2.material.base;

public class MaterialBaseRequestParams {
    public MaterialBaseRequestParams() { }
}
