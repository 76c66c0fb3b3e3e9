// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.script.models.AudioModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.core.script.models;

public class AudioModel {
    public java.lang.Object autoId;
    public java.lang.Object elementType;
    public java.lang.Object isFullPath;
    public java.lang.Object resourceId;
    public java.lang.Object seekTime;
    public java.lang.String src;
    public AudioModel() { }
    public void addModel(java.lang.Object p0) {  }
    public void deleteModel(java.lang.Object p0) {  }
    public void updateModel(java.lang.Object p0) {  }
}
