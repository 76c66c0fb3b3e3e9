// Stand-in for the Weex SDK class com.taobao.weex.WXEnvironment. The engine itself is not here.
package com.taobao.weex;

public class WXEnvironment {
}
