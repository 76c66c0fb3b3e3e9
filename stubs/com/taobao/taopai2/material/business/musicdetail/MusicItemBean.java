// Stand-in for the Taopai short-video SDK class com.taobao.taopai2.material.business.musicdetail.MusicItemBean: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai2.material.business.musicdetail;

public class MusicItemBean {
    public java.lang.Object artists;
    public java.lang.Object dataFrom;
    public boolean directUseRefrain;
    public java.lang.Object downloadUrl;
    public long duration;
    public java.lang.Object filePath;
    public java.lang.Object iconUrls;
    public java.lang.Object id;
    public boolean liked;
    public java.lang.Object listenUrl;
    public java.lang.Object logoUrl;
    public java.lang.Object name;
    public long refrainEndTime;
    public java.lang.Object refrainSource;
    public long refrainStartTime;
    public int vendorType;
    public MusicItemBean() { }
}
