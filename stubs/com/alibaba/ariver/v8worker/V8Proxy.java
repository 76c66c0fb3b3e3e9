// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.v8worker.V8Proxy: the host's answers to the V8 worker (only the members the app calls);
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.v8worker;

public interface V8Proxy {
    /** Whether the JS API action may be called synchronously from the worker. */
    boolean hasSyncApiPermission(String action);

    /** The handler whose thread runs the JS API action, or null to run it on the calling thread. */
    android.os.Handler getDispatchHandler(String action);
}
