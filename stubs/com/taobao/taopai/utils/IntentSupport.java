// Stand-in for the Taopai short-video SDK class com.taobao.taopai.utils.IntentSupport: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.utils;

public class IntentSupport {
    public IntentSupport() { }
    public static java.lang.Object getSerializableExtra(android.content.Intent p0, java.lang.Object p1, java.lang.Object p2) { return null; }
}
