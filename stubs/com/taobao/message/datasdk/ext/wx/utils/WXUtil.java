// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.utils.WXUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them; MD5 digests (32 lower-case hex digits) of a text or a file, and a random id.
package com.taobao.message.datasdk.ext.wx.utils;

public class WXUtil {
    public static String getFileMd5Hash(String p0) { return p0 == null ? null : com.tmall.android.dai.internal.util.Md5.md5Hex(new java.io.File(p0)); }
    public static String getMD5Value(String p0) { return p0 == null ? null : com.tmall.android.dai.internal.util.Md5.md5Hex(p0); }
    /** A random positive id. */
    public static long getUUID() { return java.util.UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE; }
}
