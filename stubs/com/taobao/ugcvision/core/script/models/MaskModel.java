// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.script.models.MaskModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.core.script.models;

public class MaskModel {
    public MaskModel() { }
    public void addModel(java.lang.Object p0) {  }
    public void deleteModel(java.lang.Object p0) {  }
    public void updateModel(java.lang.Object p0) {  }
}
