// Stand-in for the Weex SDK class com.taobao.weex.common.WXPerformance. The engine itself is not here.
package com.taobao.weex.common;

public class WXPerformance {
}
