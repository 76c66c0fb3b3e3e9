// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.ipc.IpcClientKernelUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.ipc;

public class IpcClientKernelUtils {
    public static void sendMsgToServer(String p0, int p1, android.os.Bundle p2) {}
}
