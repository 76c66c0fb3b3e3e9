// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.util.SoftKeyboardUtil: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.util;

public class SoftKeyboardUtil {
    public SoftKeyboardUtil() { }
    public static void closeKeybord(android.widget.EditText p0, android.content.Context p1) {  }
    public static void openKeybord(android.widget.EditText p0, android.content.Context p1) {  }
}
