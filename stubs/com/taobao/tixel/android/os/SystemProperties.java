// Stand-in for the Tixel media SDK class com.taobao.tixel.android.os.SystemProperties: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.android.os;

public class SystemProperties {
    public SystemProperties() { }
    public static java.lang.String get(java.lang.Object p0) { return null; }
}
