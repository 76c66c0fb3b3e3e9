// Stand-in for the IM SDK class NotifyMessage (com.alibaba.mobileim.channel.itf.mimsc.NotifyMessage): a notice pushed over the IM channel (its type and text). The channel's packers unpack natively (as NotifyPlugin does) and the native library is not here, so unpackData unpacks nothing and answers 1 (failure), as a packer does for data it cannot read.
package com.alibaba.mobileim.channel.itf.mimsc;

public class NotifyMessage {
    private String message;
    private int type;

    /** 0 when the data was unpacked; here always 1. */
    public int unpackData(byte[] p0) {
        return 1;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }
}
