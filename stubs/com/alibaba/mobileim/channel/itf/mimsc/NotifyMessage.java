// Stand-in for the IM SDK class NotifyMessage (com.alibaba.mobileim.channel.itf.mimsc.NotifyMessage): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.channel.itf.mimsc;

public class NotifyMessage {
    private String message;
    private boolean type;

    public boolean unpackData(byte[] p0) {
        return false;
    }

    public String getMessage() {
        return message;
    }

    public boolean getType() {
        return type;
    }
}
