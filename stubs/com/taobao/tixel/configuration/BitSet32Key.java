// Stand-in for the Tixel media SDK class com.taobao.tixel.configuration.BitSet32Key: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.configuration;

public class BitSet32Key {
    public java.lang.Object bitNames;
    public java.lang.Object bitValues;
    public java.lang.Object defaultValue;
    public java.lang.Object name;
    public BitSet32Key() { }
    public static com.taobao.tixel.configuration.BitSet32Key of(java.lang.Object p0, int p1, java.lang.Object[] p2, int[] p3) { return null; }
}
