// Stand-in for the network SDK class anet.channel.util.SessionSeq: sequence numbers of sessions.
package anet.channel.util;

import java.util.concurrent.atomic.AtomicInteger;

public class SessionSeq {
    private static final AtomicInteger SEQ = new AtomicInteger();

    public static String createSquenceNo() {
        return "session" + SEQ.incrementAndGet();
    }
}
