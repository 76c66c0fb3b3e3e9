// Stand-in for the message SDK class com.taobao.message.kit.util.ImageUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

public class ImageUtil {
    public static boolean convertToJpg(String p0, String p1, boolean p2) { return false; }
    public static String getMimeType(Object p0) { return null; }
    public static String ofConvertJpgPath(String p0) { return null; }
}
