// Stand-in for the Weex SDK class com.taobao.weex.utils.WXUtils. The engine itself is not here.
package com.taobao.weex.utils;

public class WXUtils {
}
