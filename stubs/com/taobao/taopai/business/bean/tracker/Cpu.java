// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bean.tracker.Cpu: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.bean.tracker;

public class Cpu {
    public java.lang.Object use;
    public Cpu() { }
}
