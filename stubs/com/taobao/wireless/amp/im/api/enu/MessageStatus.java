// Stand-in for the outside enum MessageStatus (com.taobao.wireless.amp.im.api.enu, not served): the read state of an AMP message; code() is the text kept in a message's status.
package com.taobao.wireless.amp.im.api.enu;

public enum MessageStatus {
    read;

    public String code() {
        return name();
    }
}
