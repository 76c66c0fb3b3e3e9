// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.util.TaoPaiUtil: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.util;

public class TaoPaiUtil {
    public TaoPaiUtil() { }
    public static boolean isSupportTaopai() { return false; }
    public static int isSupported() { return 0; }
}
