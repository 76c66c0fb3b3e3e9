// Stand-in for the Weex SDK class com.taobao.weex.utils.WXExceptionUtils. The engine itself is not here.
package com.taobao.weex.utils;

public class WXExceptionUtils {
}
