package com.alibaba.wireless.msg.messagev2.interfaces;

import com.alibaba.wireless.msg.model.MessageContext;

/**
 * 消息分发器
 */
public interface IMessageDispatcher {
    /**
     * 添加消息Pipeline
     */
    IMessagePipeline addMessagePipeline(IMessagePipeline pipeline);

    /**
     * 将消息分发到Pipeline 中，通知事件驱动，由Pipeline 来决定是否继续
     */
    boolean dispatch(MessageContext context);

    /**
     * 直接通知消息到达，不继续往下传递
     */
    public void notifyMessageArrived(MessageContext messageContext);

    /**
     * 注册某条消息通知
     */
    void registerMessageListener(IMessageListener listener);
}
