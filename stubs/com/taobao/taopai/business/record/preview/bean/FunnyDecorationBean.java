// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.record.preview.bean.FunnyDecorationBean: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.record.preview.bean;

public class FunnyDecorationBean {
    public java.lang.Object resourceId;
    public java.lang.Object resourcePath;
    public FunnyDecorationBean() { }
}
