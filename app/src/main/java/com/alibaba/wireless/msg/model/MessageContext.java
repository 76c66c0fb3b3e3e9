package com.alibaba.wireless.msg.model;

import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;

/**
 * Carries one pushed message through the pipelines and on to the listeners.
 */
public class MessageContext {

    private SystemMessage message;

    public MessageContext(SystemMessage message) {
        this.message = message;
    }

    public SystemMessage getMessage() {
        return message;
    }

    public void setMessage(SystemMessage message) {
        this.message = message;
    }
}
