// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.util.UgcExtraUtils: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.util;

public class UgcExtraUtils {
    public UgcExtraUtils() { }
    public static void addStickerId(java.lang.Object p0, java.lang.Object p1) {  }
    public static void addStickerUrl(java.lang.Object p0, java.lang.Object p1) {  }
    public static void clearStickerIds(java.lang.Object p0) {  }
    public static java.lang.String getFilterId(java.lang.Object p0) { return null; }
    public static java.lang.String getStickerIds(java.lang.Object p0) { return null; }
    public static java.lang.String getStickerUrls(java.lang.Object p0) { return null; }
    public static java.lang.String getTemplatesApplied(java.lang.Object p0) { return null; }
    public static java.lang.String getValue(java.lang.Object p0) { return null; }
    public static void removeStickerUrl(java.lang.Object p0, java.lang.Object p1) {  }
    public static void setFilterId(java.lang.Object p0, java.lang.Object p1) {  }
    public static void setValue(java.lang.Object p0, java.lang.Object p1) {  }
}
