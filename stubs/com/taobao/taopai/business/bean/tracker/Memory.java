// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bean.tracker.Memory: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.bean.tracker;

public class Memory {
    public java.lang.Object appUsage;
    public java.lang.Object increment;
    public Memory() { }
}
