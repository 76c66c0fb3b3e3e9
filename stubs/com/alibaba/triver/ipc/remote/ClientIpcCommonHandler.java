// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.ipc.remote.ClientIpcCommonHandler:
// the handler of the "triver_process" messages in a mini-app process; the engine that acts on them
// is not here (see stubs/MINIAPP.md), so each message is logged.
package com.alibaba.triver.ipc.remote;

import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;

public class ClientIpcCommonHandler implements IpcMessageHandler {
    @Override
    public void handleMessage(IpcMessage message) {
        android.util.Log.i("ClientIpcCommonHandler", "message not handled (no mini-app engine): "
                + (message == null ? null : message.biz));
    }
}
