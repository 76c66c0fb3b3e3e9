// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.record.preview.bean.FunnyBean: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.record.preview.bean;

public class FunnyBean {
    public java.lang.Object stage;
    public FunnyBean() { }
}
