// Stand-in for the Taopai short-video SDK class com.taobao.taopai.vision.STMobile: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.vision;

public class STMobile {
    public STMobile() { }
    public static void initialize(android.content.Context p0) {  }
}
