// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bean.tracker.Usability: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.bean.tracker;

public class Usability {
    public java.lang.Object action;
    public java.lang.Object errorCode;
    public java.lang.Object errorDesc;
    public java.lang.Object result;
    public java.lang.Object sErrorCode;
    public java.lang.Object status;
    public java.lang.Object time;
    public Usability() { }
}
