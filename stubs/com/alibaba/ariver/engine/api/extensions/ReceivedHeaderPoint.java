// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.engine.api.extensions.ReceivedHeaderPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.extensions;

public interface ReceivedHeaderPoint extends com.alibaba.ariver.kernel.api.extension.Extension {
    String RESOURCE_INFO = "RESOURCE_INFO";
    default void onReceivedResponseHeader(java.util.Map<String, java.util.List<String>> responseHeaders) {}
}
