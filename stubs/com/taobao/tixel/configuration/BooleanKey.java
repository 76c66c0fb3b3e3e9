// Stand-in for the Tixel media SDK class com.taobao.tixel.configuration.BooleanKey: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.configuration;

public class BooleanKey {
    public boolean defaultValue;
    public java.lang.Object name;
    public BooleanKey() { }
    public static com.taobao.tixel.configuration.BooleanKey of(java.lang.Object p0, boolean p1) { return null; }
}
