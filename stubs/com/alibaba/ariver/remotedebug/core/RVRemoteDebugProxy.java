// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.remotedebug.core.RVRemoteDebugProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.remotedebug.core;

public interface RVRemoteDebugProxy {
    default Object getRemoteDebugWebSocketUrl(String p0, String p1) { return null; }
    default Object getRemoteDebugWebSocketUrlForDebug(String p0, String p1) { return null; }
    default boolean tyroRequestHasPermission(String p0, String p1) { return false; }
    default boolean supportRemoteDebug(String p0) { return false; }
    default boolean enableTyroBlock(String p0) { return false; }
}
