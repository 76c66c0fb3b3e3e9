// Stand-in for the Tixel media SDK class com.taobao.tixel.configuration.IntegerKey: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.configuration;

public class IntegerKey {
    public int defaultValue;
    public java.lang.Object name;
    public IntegerKey() { }
    public static com.taobao.tixel.configuration.IntegerKey of(java.lang.Object p0, int p1) { return null; }
}
