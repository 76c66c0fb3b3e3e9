// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.kernel.api.extension.ExtensionCallback: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.api.extension;

public interface ExtensionCallback extends com.alibaba.ariver.kernel.api.invoke.ExtensionInvoker.InvokeCallback {
    default void onStart(java.util.List p0) {}
    default void onComplete(Object p0) {}
    default void onException(com.alibaba.ariver.kernel.api.extension.Extension p0, Throwable p1) {}
    default void onFail(Throwable p0) {}
    default void onInterrupt(com.alibaba.ariver.kernel.api.extension.Extension p0) {}
    default void onProgress(com.alibaba.ariver.kernel.api.extension.Extension p0, Object p1) {}
}
