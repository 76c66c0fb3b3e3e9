// Stand-in for the UGC-vision template/effect SDK class com.taobao.android.ugcvision.template.util.LEUtil: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.android.ugcvision.template.util;

public class LEUtil {
    public LEUtil() { }
    public static java.lang.Object getAllEditableMedias(java.lang.Object p0) { return null; }
    public static java.lang.Object getAllEditableTexts(java.lang.Object p0) { return null; }
}
