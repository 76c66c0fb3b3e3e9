package com.alibaba.wireless.msg.messagev2.interfaces;

import com.alibaba.wireless.msg.model.MessageContext;

/**
 * 消息处理器管道
 */
public interface IMessagePipeline {
    /**
     * 消息处理
     */
    boolean handleMessage(MessageContext message);

    /**
     * 添加下一个消息处理器
     */
    IMessagePipeline addNextMessagePipeline(IMessagePipeline pipeline);

    /**
     * 下一个消息处理器
     */
    IMessagePipeline nextMessagePipeline();
}
