// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.material.data.MaterialDataResultModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.request.material.data;

public class MaterialDataResultModel {
    public MaterialDataResultModel() { }
}
