// Stand-in for the process-interaction (IPC) SDK class ClientMsgReceiver: receives, in a sub-process,
// the messages that the main process sends through the client channel; each goes to the android.os.Handler
// registered for its business, and a message of a business no one registered is dropped.
package com.taobao.process.interaction.ipc;

import android.os.Handler;
import android.os.Message;

import com.taobao.process.interaction.data.IpcMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClientMsgReceiver {

    private static final ClientMsgReceiver INSTANCE = new ClientMsgReceiver();

    private final Map<String, Handler> bizHandlers = new ConcurrentHashMap<>();

    public static ClientMsgReceiver getInstance() {
        return INSTANCE;
    }

    public void registerBizHandler(String biz, Handler handler) {
        bizHandlers.put(biz, handler);
    }

    public void handleMessage(IpcMessage message) {
        Handler handler = message != null && message.biz != null ? bizHandlers.get(message.biz) : null;
        if (handler != null && message.bizMsg != null) {
            handler.sendMessage(Message.obtain(message.bizMsg));
        }
    }
}
