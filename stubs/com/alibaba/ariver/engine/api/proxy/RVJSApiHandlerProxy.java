// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.api.proxy.RVJSApiHandlerProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.proxy;

public class RVJSApiHandlerProxy {
    public int getSyncTimeout(String p0, Object p1, com.alibaba.fastjson.JSONObject p2) { return 0; }
}
