package com.alibaba.wireless.msg.messagev2.interfaces;

import com.alibaba.wireless.msg.model.MessageContext;

/**
 * 消息监听者
 */
public interface IMessageListener {
    /**
     * 消息真正到达后，通知所有的监听者
     */
    void onMessageArrive(MessageContext context);
}
