// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.record.preview.bean.FunnyAudioBean: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.record.preview.bean;

public class FunnyAudioBean {
    public java.lang.Object resourceId;
    public java.lang.Object startTime;
    public FunnyAudioBean() { }
}
