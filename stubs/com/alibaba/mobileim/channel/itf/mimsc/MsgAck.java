// Stand-in for the IM SDK class MsgAck (com.alibaba.mobileim.channel.itf.mimsc.MsgAck): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.channel.itf.mimsc;

public class MsgAck {
    private byte type;
    private byte[] message;
    private byte ackResult;

    public <T> T packData() {
        return null;
    }

    public void setType(byte p0) {
        this.type = p0;
    }

    public void setMessage(byte[] p0) {
        this.message = p0;
    }

    public void setAckResult(byte p0) {
        this.ackResult = p0;
    }
}
