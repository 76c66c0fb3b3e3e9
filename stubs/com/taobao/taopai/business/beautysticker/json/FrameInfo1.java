// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.beautysticker.json.FrameInfo1: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.beautysticker.json;

public class FrameInfo1 {
    public java.lang.Object duration;
    public int frame;
    public FrameInfo1() { }
}
