// Stand-in for the Tixel media SDK class com.taobao.tixel.dom.value.UnitFloat: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom.value;

public class UnitFloat {
    public java.lang.Object type;
    public java.lang.Object value;
    public UnitFloat() { }
    public java.lang.Object set(com.taobao.tixel.dom.value.UnitFloat p0) { return null; }
}
