// Stand-in for the Tixel media SDK class com.taobao.tixel.media.ElementaryStreamSupport: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.media;

public class ElementaryStreamSupport {
    public ElementaryStreamSupport() { }
    public static int getU8(java.lang.Object p0, int p1, int p2, int p3) { return 0; }
    public static java.lang.Object parse(int p0, java.lang.Object p1) { return null; }
}
