// Stand-in for the Taopai short-video SDK class com.taobao.taopai.util.PhoneUtils: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.util;

public class PhoneUtils {
    public PhoneUtils() { }
    public static boolean isHuaWeiMate30() { return false; }
}
