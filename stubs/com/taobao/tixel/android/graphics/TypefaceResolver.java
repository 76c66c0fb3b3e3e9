// Stand-in for the Tixel media SDK class com.taobao.tixel.android.graphics.TypefaceResolver: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.android.graphics;

public class TypefaceResolver implements com.taobao.tixel.api.font.FontRegistrar {
    public TypefaceResolver() { }
    public java.lang.Object getTypeface(java.lang.Object[] p0) { return null; }
    public void registerFont(java.lang.Object p0, java.lang.Object p1) {  }
}
