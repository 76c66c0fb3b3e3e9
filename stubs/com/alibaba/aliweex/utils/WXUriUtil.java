// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.utils.WXUriUtil. The engine itself is not here.
package com.alibaba.aliweex.utils;

public class WXUriUtil {
    public static String getRealNameFromNameOrUrl(String p0, boolean p1) { return null; }
}
