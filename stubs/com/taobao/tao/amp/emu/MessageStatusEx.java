// Stand-in for the IM SDK enum MessageStatusEx (com.taobao.tao.amp.emu.MessageStatusEx): the send states of an AMP message; code() is the text kept in a message's status.
package com.taobao.tao.amp.emu;

public enum MessageStatusEx {
    send, sending, failed;

    public String code() {
        return name();
    }
}
