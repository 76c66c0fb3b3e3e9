// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.utils.HttpUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them; link checks and completion.
package com.taobao.message.datasdk.ext.wx.utils;

public class HttpUtil {
    /** The link with a scheme: "//host/x" gets "https:", a link with no scheme gets "http://"; others stay as they are. */
    public static String checkHttpUrl(String p0) {
        if (p0 == null || p0.isEmpty() || p0.contains("://")) return p0;
        if (p0.startsWith("//")) return "https:" + p0;
        return "http://" + p0;
    }
    /** Whether the link's path ends in ".gif" (any case; query and fragment aside). */
    public static boolean isGifUrl(String p0) {
        if (p0 == null) return false;
        String path = p0;
        int cut = path.indexOf('?');
        if (cut >= 0) path = path.substring(0, cut);
        cut = path.indexOf('#');
        if (cut >= 0) path = path.substring(0, cut);
        return path.toLowerCase(java.util.Locale.ROOT).endsWith(".gif");
    }
}
