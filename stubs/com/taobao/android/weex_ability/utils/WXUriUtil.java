// Stand-in for the Weex ability SDK class com.taobao.android.weex_ability.utils.WXUriUtil. The engine itself is not here.
package com.taobao.android.weex_ability.utils;

public class WXUriUtil {
    public static String getRealNameFromNameOrUrl(String p0, boolean p1) { return null; }
}
