package com.taobao.tao.flexbox.layoutmanager.core;

import com.taobao.tao.flexbox.layoutmanager.event.EventHandlerCallback;

import java.util.Map;

/**
 * Returning true marks a message as handled by this handler.
 */
public interface MessageHandler {
    /**
     * @param type 发送者type效果
     * @param event 发送者设置的事件名
     * @param args 参数
     */
    boolean onHandleTNodeMessage(TNode tnode, TNode receiver, String type, String event, Map args,
            EventHandlerCallback callback);
}
