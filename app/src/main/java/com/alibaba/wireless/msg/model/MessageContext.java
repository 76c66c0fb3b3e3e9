package com.alibaba.wireless.msg.model;

import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;

/**
 * Carries one pushed message through the pipelines and on to the listeners.
 */
public class MessageContext {

    private SystemMessage message;

    /**
     * The monitor path (push, alarm) the message came in on; the pipelines report their phases
     * under it. Null until a receiver sets it.
     */
    private String path;

    public MessageContext(SystemMessage message) {
        this.message = message;
    }

    public SystemMessage getMessage() {
        return message;
    }

    public void setMessage(SystemMessage message) {
        this.message = message;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
