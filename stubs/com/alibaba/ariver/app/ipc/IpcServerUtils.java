// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.ipc.IpcServerUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.ipc;

public class IpcServerUtils {
    public static void sendMsgToClient(String p0, long p1, int p2, String p3, android.os.Bundle p4) {}
    public static Object sendMsgToClient(String p0, Object p1, int p2, String p3, Object p4) { return null; }
}
