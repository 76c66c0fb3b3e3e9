// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.utils.UrlUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.utils;

public class UrlUtils {
    public static String getHash(String p0) { return null; }
    public static android.net.Uri parseUrl(String p0) { return null; }
    public static String mergeUrl(String p0, String p1) { return null; }
}
