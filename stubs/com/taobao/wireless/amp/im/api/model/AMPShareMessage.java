// Stand-in for the outside class AMPShareMessage (com.taobao.wireless.amp.im.api.model, not served): an AMP IM SDK share message, keeping its link.
package com.taobao.wireless.amp.im.api.model;

public class AMPShareMessage extends AMPMessage {
    private String actionUrl;

    public AMPShareMessage() {
    }

    public String getActionUrl() {
        return actionUrl;
    }
}
