// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.script.models.TransitionModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.core.script.models;

public class TransitionModel {
    public java.lang.Object autoId;
    public java.lang.Object duration;
    public java.lang.Object from;
    public java.lang.Object to;
    public TransitionModel() { }
    public void addModel(java.lang.Object p0) {  }
}
