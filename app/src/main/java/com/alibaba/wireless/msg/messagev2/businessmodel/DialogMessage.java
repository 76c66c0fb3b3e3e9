/*
 * Dialog message kind whose body is the message object itself.
 */
package com.alibaba.wireless.msg.messagev2.businessmodel;

/**
 * 弹窗消息
 */
public class DialogMessage implements BaseMessage<DialogMessage> {
    @Override
    public DialogMessage getMessageBody() {
        return this;
    }
}
