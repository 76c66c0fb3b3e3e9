// Stand-in for the Weex SDK class com.taobao.weex.performance.WXInstanceApm. The engine itself is not here.
package com.taobao.weex.performance;

public class WXInstanceApm {
}
