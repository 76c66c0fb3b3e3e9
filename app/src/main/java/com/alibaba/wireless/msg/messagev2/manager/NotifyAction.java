package com.alibaba.wireless.msg.messagev2.manager;

import com.alibaba.wireless.msg.messagev2.businessmodel.BaseMessage;

/**
 * 消息的通知动作
 *
 */
public interface NotifyAction {
    /**
     * 新消息来时，通知的动作
     *
     * @param message
     */
    public void doNotify(BaseMessage message);
}
