// Stand-in for the IM SDK class WxAtMsgSendHandler (com.alibaba.mobileim.channel.helper.WxAtMsgSendHandler): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.channel.helper;

public class WxAtMsgSendHandler {
    public static void sendTribeChunkMessageWithNick(Object p0, Object p1, com.alibaba.mobileim.channel.event.IWxCallback p2, com.alibaba.mobileim.channel.message.IMsg p3, long p4, int p5, java.util.List p6, int p7) {
        com.alibaba.mobileim.channel.event.NoServer.tell(p2); // no IM server here
    }

    public static void sendTribeChunkMessage(Object p0, Object p1, com.alibaba.mobileim.channel.event.IWxCallback p2, com.alibaba.mobileim.channel.message.IMsg p3, long p4, int p5, java.util.List p6, int p7) {
        com.alibaba.mobileim.channel.event.NoServer.tell(p2); // no IM server here
    }
}
