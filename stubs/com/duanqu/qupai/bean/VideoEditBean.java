// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.bean.VideoEditBean: written from the app's call sites; a device/engine part answers "absent".
package com.duanqu.qupai.bean;

public class VideoEditBean {
    public java.lang.Object type;
    public java.lang.Object videoEditSource;
    public java.lang.Object videoFilter;
    public java.lang.Object videoId;
    public java.lang.Object videoSelBg;
    public java.lang.Object videoUnSelBg;
    public VideoEditBean() { }
    public static java.lang.Object getVideoFilter() { return null; }
}
