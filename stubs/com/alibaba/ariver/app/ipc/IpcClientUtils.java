// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.ipc.IpcClientUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.ipc;

public class IpcClientUtils {
    public static void sendMsgToServerByApp(com.alibaba.ariver.app.api.App p0, int p1, Object p2) {}
}
