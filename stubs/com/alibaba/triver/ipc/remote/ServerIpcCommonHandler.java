// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.ipc.remote.ServerIpcCommonHandler: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.ipc.remote;

/** The main process's handler of the mini-app messages; no mini-app process runs here, so it has nothing to do with them. */
public class ServerIpcCommonHandler implements com.alibaba.ariver.kernel.ipc.IpcMessageHandler {
    @Override
    public void handleMessage(com.alibaba.ariver.kernel.ipc.IpcMessage message) {
    }
}
