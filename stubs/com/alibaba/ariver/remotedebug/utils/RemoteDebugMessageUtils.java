// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.remotedebug.utils.RemoteDebugMessageUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.remotedebug.utils;

public class RemoteDebugMessageUtils {
    public static void sendStorage(com.alibaba.ariver.app.api.Page p0, Object p1) {}
}
