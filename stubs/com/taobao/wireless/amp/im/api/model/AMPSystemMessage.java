// Stand-in for the outside class AMPSystemMessage (com.taobao.wireless.amp.im.api.model, not served): an AMP IM SDK message of this kind, keeping its fields.
package com.taobao.wireless.amp.im.api.model;

public class AMPSystemMessage extends AMPMessage {
    private String content;

    public AMPSystemMessage() {
    }

    public String getContent() {
        return content;
    }
}
