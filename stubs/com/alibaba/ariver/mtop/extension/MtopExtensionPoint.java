// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.mtop.extension.MtopExtensionPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.mtop.extension;

public interface MtopExtensionPoint {
    default String getRequestCache(String p0, String p1, java.util.Map<String, String> p2) { return null; }
    default Object getCustomMtopBusiness(com.alibaba.ariver.app.api.mtop.SendMtopParams p0) { return null; }
    default Object getCustomUA() { return null; }
    default void onInitialized() {}
    default void onFinalized() {}
}
