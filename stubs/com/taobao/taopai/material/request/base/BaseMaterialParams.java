// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.base.BaseMaterialParams: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.base;

public class BaseMaterialParams {
    public BaseMaterialParams() { }
}
