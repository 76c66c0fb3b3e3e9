/*
 * Base for outgoing messages, holding the MessageType whose string form getMessageType returns
 * when subclasses serialize themselves.
 */
package com.alibaba.ariver.tools.message;

import com.alibaba.wireless.belrevia.Dog;

public class BaseRequest {
    protected MessageType messageType;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    public BaseRequest(MessageType messageType){
        this.messageType = messageType;
    }

    public String getMessageType() {
        return messageType.getType();
    }
}
