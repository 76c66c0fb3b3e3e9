// Stand-in for the Tixel media SDK class com.taobao.tixel.configuration.StringKey: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.configuration;

public class StringKey {
    public java.lang.Object defaultValue;
    public java.lang.Object name;
    public StringKey() { }
    public static com.taobao.tixel.configuration.StringKey of(java.lang.Object p0) { return null; }
}
