// Stand-in for the IM SDK class MessageChannel (com.alibaba.mobileim.sdk.channel.MessageChannel): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.sdk.channel;

public class MessageChannel {
    public static boolean send(android.content.Context p0, String p1, android.os.Bundle p2, int p3) {
        return false;
    }

    public static boolean handleResp(android.content.Intent p0, String p1, String p2) {
        return false;
    }
}
