// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.util.Encrypt: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.util;

public class Encrypt {
    public Encrypt() { }
    public static java.lang.Object md5(java.lang.Object p0) { return null; }
}
