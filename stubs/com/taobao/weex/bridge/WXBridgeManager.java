// Stand-in for the Weex SDK class com.taobao.weex.bridge.WXBridgeManager. The engine itself is not here.
package com.taobao.weex.bridge;

public class WXBridgeManager {
    public static <T> T getInstance() { return null; }
}
