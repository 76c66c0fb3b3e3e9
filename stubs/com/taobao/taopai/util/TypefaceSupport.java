// Stand-in for the Taopai short-video SDK class com.taobao.taopai.util.TypefaceSupport: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.util;

public class TypefaceSupport {
    public TypefaceSupport() { }
    public static android.graphics.Typeface getMonospaceTypeface() { return null; }
}
