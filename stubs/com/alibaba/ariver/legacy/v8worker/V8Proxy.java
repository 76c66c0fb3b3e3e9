// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.legacy.v8worker.V8Proxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.legacy.v8worker;

public interface V8Proxy {
    default com.alipay.mobile.jsengine.Delegate generateDelegate() { return null; }
    default byte[] getV8JS() { return null; }
    default byte[] getMultiWorkerJS() { return null; }
    default Object[] getV8PluginNameList(String p0, android.os.Bundle p1) { return null; }
}
