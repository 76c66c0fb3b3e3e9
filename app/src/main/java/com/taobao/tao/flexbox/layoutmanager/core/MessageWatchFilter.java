/*
 * Keeps a map from message name to registered handlers and forwards each incoming message to the
 * handlers watching its type, in registration order.
 */
package com.taobao.tao.flexbox.layoutmanager.core;

import com.taobao.tao.flexbox.layoutmanager.event.EventHandlerCallback;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class MessageWatchFilter implements MessageHandler, TNodeEngine.MessageWatcher {

    /**
     * Keys are compared case-sensitively. A list can be left empty after unwatch, and dispatch
     * treats an empty list like no list.
     */
    private HashMap<String, LinkedList<MessageHandler>> notifyObserver;

    public MessageWatchFilter() {
        notifyObserver = new HashMap();
    }

    /**
     * 监听消息
     * 
     * @param messageHandler 消息处理器
     * @param message 消息名
     */
    @Override
    public void watch(String message, MessageHandler messageHandler) {
        LinkedList<MessageHandler> handlers = notifyObserver.get(message);
        if (handlers == null) {
            handlers = new LinkedList();
            notifyObserver.put(message, handlers);
        }
        // A handler already in the list (by equals) is not added twice, so it receives each
        // message once.
        if (!handlers.contains(messageHandler)) {
            handlers.add(messageHandler);
        }
    }

    /**
     * 取消监听
     * 
     * @param message 消息名，区分大小写
     */
    @Override
    public void unwatch(String message, MessageHandler messageHandler) {
        LinkedList<MessageHandler> handlers = notifyObserver.get(message);
        if (handlers == null) {
            return;
        }
        handlers.remove(messageHandler);
    }

    /**
     * 将消息分发给监听该type的处理器
     * 
     * @param type 发送type
     * @param event 发送事件名
     */
    @Override
    public boolean onHandleTNodeMessage(TNode tnode, TNode receiver, String type, String event, Map args,
            EventHandlerCallback callback) {
        LinkedList<MessageHandler> handlers = notifyObserver.get(type);
        if (handlers != null) {
            for (MessageHandler handler : handlers) {
                handler.onHandleTNodeMessage(tnode, receiver, type, event, args, callback);
            }
        }
        // Handler results are ignored and false is always returned, so the message is never
        // reported as consumed.
        return false;
    }
}
