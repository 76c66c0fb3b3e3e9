// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.external.FlowUtils: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.external;

public class FlowUtils {
    public FlowUtils() { }
    public static boolean hasMultipleEdit() { return false; }
    public static boolean hasMultipleEffect() { return false; }
    public static boolean hasUnityEdit() { return false; }
}
