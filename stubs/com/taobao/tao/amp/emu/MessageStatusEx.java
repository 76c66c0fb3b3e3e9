// Stand-in for the IM SDK class MessageStatusEx (com.taobao.tao.amp.emu.MessageStatusEx): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.taobao.tao.amp.emu;

public class MessageStatusEx {
    public static final String send = "send";

    public static final String sending = "sending";

    public static final String failed = "failed";
}
