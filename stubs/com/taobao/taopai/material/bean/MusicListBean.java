// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.bean.MusicListBean: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.bean;

public class MusicListBean {
    public java.lang.Object mPageInfo;
    public java.lang.Object module;
    public MusicListBean() { }
}
