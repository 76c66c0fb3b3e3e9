// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.api.extension.bridge;

public interface BridgeExtension {
    String RECEIVER_NOT_EXPORTED = "RECEIVER_NOT_EXPORTED";
    String RESOURCE = "RESOURCE";
    default Object permit() { return null; }
    default void onInitialized() {}
    default void onFinalized() {}
    default Object onResult(com.alibaba.ariver.app.api.mtop.SendMtopResponse p0) { return null; }
}
