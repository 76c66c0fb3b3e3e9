// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.triver_worker.v8worker.V8Proxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.triver_worker.v8worker;

public interface V8Proxy {
    default Object generateDelegate() { return null; }
    default byte[] getV8JS() { return null; }
}
