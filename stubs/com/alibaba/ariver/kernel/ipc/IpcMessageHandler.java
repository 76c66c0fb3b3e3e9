// Stand-in for the mini-app container SDK (ariver): what handles the IPC messages of one business
// or of one app in the receiving process.
package com.alibaba.ariver.kernel.ipc;

public interface IpcMessageHandler {
    void handleMessage(IpcMessage message);
}
