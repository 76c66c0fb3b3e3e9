// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.ipc.ClientMsgReceiver:
// receives, in a mini-app process, the messages that the main process sends through the client
// channel and hands each to the handler registered for its business (or for its app's start
// token, carried as the message's "startToken" data).
package com.alibaba.ariver.app.ipc;

import android.os.Bundle;

import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClientMsgReceiver {

    private static final ClientMsgReceiver INSTANCE = new ClientMsgReceiver();

    private final Map<String, IpcMessageHandler> bizHandlers = new ConcurrentHashMap<>();
    private final Map<Long, IpcMessageHandler> appHandlers = new ConcurrentHashMap<>();

    public static ClientMsgReceiver getInstance() {
        return INSTANCE;
    }

    public void registerBizHandler(String biz, IpcMessageHandler handler) {
        bizHandlers.put(biz, handler);
    }

    public void registerAppHandler(long startToken, IpcMessageHandler handler) {
        appHandlers.put(startToken, handler);
    }

    public void unRegisterAppHandler(long startToken) {
        appHandlers.remove(startToken);
    }

    public void handleMessage(IpcMessage message) {
        if (message == null) {
            return;
        }
        IpcMessageHandler handler = message.biz != null ? bizHandlers.get(message.biz) : null;
        if (handler == null && message.bizMsg != null) {
            Bundle data = message.bizMsg.peekData();
            if (data != null && data.containsKey("startToken")) {
                handler = appHandlers.get(data.getLong("startToken"));
            }
        }
        if (handler != null) {
            handler.handleMessage(message);
        }
    }
}
