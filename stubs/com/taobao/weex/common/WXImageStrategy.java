// Stand-in for the Weex SDK class com.taobao.weex.common.WXImageStrategy. The engine itself is not here.
package com.taobao.weex.common;

public class WXImageStrategy {
}
