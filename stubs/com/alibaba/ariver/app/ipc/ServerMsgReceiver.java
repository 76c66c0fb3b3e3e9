// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.ipc.ServerMsgReceiver: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.ipc;

/** Receives, in the main process, the messages mini-app processes send, and hands each to the handler registered for its business. */
public class ServerMsgReceiver {
    private static final ServerMsgReceiver INSTANCE = new ServerMsgReceiver();
    private final java.util.Map<String, com.alibaba.ariver.kernel.ipc.IpcMessageHandler> bizHandlers = new java.util.concurrent.ConcurrentHashMap<>();

    public static ServerMsgReceiver getInstance() { return INSTANCE; }

    public void registerBizHandler(String biz, com.alibaba.ariver.kernel.ipc.IpcMessageHandler handler) {
        bizHandlers.put(biz, handler);
    }

    public void handleMessage(com.alibaba.ariver.kernel.ipc.IpcMessage message) {
        com.alibaba.ariver.kernel.ipc.IpcMessageHandler handler = message != null && message.biz != null ? bizHandlers.get(message.biz) : null;
        if (handler != null) {
            handler.handleMessage(message);
        }
    }
}
