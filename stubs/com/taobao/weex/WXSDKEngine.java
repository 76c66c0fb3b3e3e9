// Stand-in for the Weex SDK class com.taobao.weex.WXSDKEngine. The engine itself is not here.
package com.taobao.weex;

public class WXSDKEngine {
}
