// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.proxy.IABTestProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.proxy;

public class IABTestProxy {
    public String getABTestValue(String p0, String p1, String p2, String p3) { return null; }
}
