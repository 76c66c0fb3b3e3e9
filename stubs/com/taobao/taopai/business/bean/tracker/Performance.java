// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bean.tracker.Performance: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.bean.tracker;

public class Performance {
    public java.lang.Object batteries;
    public java.lang.Object cpu;
    public java.lang.Object memory;
    public Performance() { }
}
