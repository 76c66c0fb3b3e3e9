/*
 * Custom message kind whose body is the message object itself.
 */
package com.alibaba.wireless.msg.messagev2.businessmodel;

/**
 * 自定义消息
 */
public class CustomMessage implements BaseMessage<CustomMessage> {
    @Override
    public CustomMessage getMessageBody() {
        return this;
    }
}
