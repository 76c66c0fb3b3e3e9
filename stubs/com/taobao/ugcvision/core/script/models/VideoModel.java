// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.script.models.VideoModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.core.script.models;

public class VideoModel {
    public java.lang.Object autoId;
    public java.lang.Object elementType;
    public java.lang.Object externalIndex;
    public java.lang.Object from;
    public int height;
    public java.lang.Object id;
    public boolean isAlphaVideo;
    public java.lang.Object isFullPath;
    public java.lang.Object mScaleType;
    public java.lang.Object muted;
    public java.lang.Object seekTime;
    public java.lang.Object src;
    public java.lang.Object to;
    public int width;
    public VideoModel() { }
    public VideoModel(java.lang.Object p0) { }
    public void deleteModel(java.lang.Object p0) {  }
    public void setScaleType(java.lang.Object p0) { this.mScaleType = p0; }
    public void updateModel(java.lang.Object p0) {  }
}
