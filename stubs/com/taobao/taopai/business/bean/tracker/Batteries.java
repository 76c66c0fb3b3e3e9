// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bean.tracker.Batteries: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.bean.tracker;

public class Batteries {
    public java.lang.Object remain;
    public Batteries() { }
}
