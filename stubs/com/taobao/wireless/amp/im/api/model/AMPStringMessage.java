// Stand-in for the outside class AMPStringMessage (com.taobao.wireless.amp.im.api.model, not served): an AMP IM SDK message of this kind, keeping its fields.
package com.taobao.wireless.amp.im.api.model;

public class AMPStringMessage extends AMPMessage {
    private String callUserIds;
    private String content;

    public AMPStringMessage() {
    }

    public String getCallUserIds() {
        return callUserIds;
    }

    public String getContent() {
        return content;
    }
}
