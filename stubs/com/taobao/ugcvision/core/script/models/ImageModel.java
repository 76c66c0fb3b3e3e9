// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.script.models.ImageModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.core.script.models;

public class ImageModel {
    public java.lang.Object autoId;
    public java.lang.Object elementType;
    public java.lang.Object externalIndex;
    public java.lang.Object from;
    public int height;
    public java.lang.Object id;
    public java.lang.Object ignoreResLoad;
    public java.lang.Object isFullPath;
    public java.lang.Object mScaleType;
    public java.lang.Object src;
    public long to;
    public int width;
    public ImageModel() { }
    public ImageModel(java.lang.Object p0) { }
    public void deleteModel(java.lang.Object p0) {  }
    public void setScaleType(java.lang.Object p0) { this.mScaleType = p0; }
    public void updateModel(java.lang.Object p0) {  }
}
