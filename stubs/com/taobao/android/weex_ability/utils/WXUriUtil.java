// Stand-in for the Weex ability SDK class com.taobao.android.weex_ability.utils.WXUriUtil. The engine itself is not here.
package com.taobao.android.weex_ability.utils;

public class WXUriUtil {
}
