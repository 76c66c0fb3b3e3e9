// Stand-in for the Weex SDK class com.taobao.weex.WXSDKManager. The engine itself is not here.
package com.taobao.weex;

public class WXSDKManager {
    public static <T> T getInstance() { return null; }
}
