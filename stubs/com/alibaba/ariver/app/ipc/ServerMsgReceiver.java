// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.ipc.ServerMsgReceiver: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.ipc;

public class ServerMsgReceiver {
    public static android.content.Context getInstance() { return null; }
}
