// Stand-in for the process-interaction (IPC) SDK class ServerMsgReceiver: receives, in the main
// process, the messages that the app's other processes send; each goes to the android.os.Handler
// registered for its business, and a message of a business no one registered is dropped.
package com.taobao.process.interaction;

import android.os.Handler;
import android.os.Message;

import com.taobao.process.interaction.data.IpcMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerMsgReceiver {

    private static final ServerMsgReceiver INSTANCE = new ServerMsgReceiver();

    private final Map<String, Handler> bizHandlers = new ConcurrentHashMap<>();

    public static ServerMsgReceiver getInstance() {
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
