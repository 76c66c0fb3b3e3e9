// Stand-in for the Weex SDK class com.taobao.weex.common.WXRuntimeException. The engine itself is not here.
package com.taobao.weex.common;

public class WXRuntimeException {
}
