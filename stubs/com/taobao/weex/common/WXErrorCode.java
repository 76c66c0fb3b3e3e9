// Stand-in for the Weex SDK class com.taobao.weex.common.WXErrorCode. The engine itself is not here.
package com.taobao.weex.common;

public class WXErrorCode {
}
