// Stand-in for the Weex SDK class com.taobao.weex.common.WXRenderStrategy. The engine itself is not here.
package com.taobao.weex.common;

public class WXRenderStrategy {
    public static final String APPEND_ASYNC = "APPEND_ASYNC";
    public static final String APPEND_ONCE = "APPEND_ONCE";
}
