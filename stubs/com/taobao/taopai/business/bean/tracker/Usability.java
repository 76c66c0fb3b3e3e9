// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bean.tracker.Usability: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.bean.tracker;

public class Usability {
    public String action;
    public int errorCode;
    public String errorDesc;
    public java.util.Map<String, Object> result = new java.util.HashMap<>();
    public int sErrorCode;
    public String status;
    public String time;
    public Usability() { }
}
