// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.ipc.IpcChannelManager: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.ipc;

public class IpcChannelManager {
    public static android.content.Context getInstance() { return null; }
}
