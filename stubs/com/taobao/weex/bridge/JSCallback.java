// Stand-in for the Weex SDK class com.taobao.weex.bridge.JSCallback. The engine itself is not here.
package com.taobao.weex.bridge;

public class JSCallback {
    public void invokeAndKeepAlive(Object p0) { }
    public void invoke(Object p0) { }
}
