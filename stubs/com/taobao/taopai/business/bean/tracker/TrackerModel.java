// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bean.tracker.TrackerModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.bean.tracker;

public class TrackerModel {
    public java.lang.Object performance;
    public java.lang.Object usability;
    public TrackerModel() { }
}
