// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.material.data.MaterialListResultModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.request.material.data;

public class MaterialListResultModel {
    public MaterialListResultModel() { }
}
