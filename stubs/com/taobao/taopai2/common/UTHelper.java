// Stand-in for the Taopai short-video SDK class com.taobao.taopai2.common.UTHelper: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai2.common;

public class UTHelper {
    public UTHelper() { }
    public static void statCodeHit(java.lang.Object p0) {  }
}
