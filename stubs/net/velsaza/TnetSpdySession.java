// Stand-in for the network SDK's TNet SPDY session (awcn TnetSpdySession, here in net.velsaza under its
// shrunk member names): custom frames wait in h0 while the session cannot send them and H sends one;
// SSL ticket metas are kept in o0 and persisted through p0. There is no TNet transport here, so H hands
// the frame to the session's own list of sent frames.
package net.velsaza;

import android.content.SharedPreferences;

import anet.channel.util.ALog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class TnetSpdySession {
    /** SSL ticket metas by session key. */
    public static final Map<String, e> o0 = new ConcurrentHashMap<String, e>();
    /** Where the ticket metas are persisted; opened by the first task that has a context. */
    public static SharedPreferences p0;

    /** The session's sequence, used in its log lines. */
    public final String u;
    /** Custom frames waiting until the session can send them; callers lock on the list. */
    public final List<f> h0 = new LinkedList<f>();
    /** Set while the session cannot send: waiting frames stay in h0. */
    public final AtomicBoolean i0 = new AtomicBoolean();

    private final List<f> sent = new ArrayList<f>();

    public TnetSpdySession(String seq) {
        this.u = seq;
    }

    /** Sends one custom frame: its data id, data, type, timeout and the time it was queued. */
    public void H(int dataId, byte[] data, int type, int timeout, long queuedTime) {
        ALog.d("awcn.TnetSpdySession", "[sendCustomFrame]", this.u, "dataId", dataId, "type", type);
        synchronized (this.sent) {
            this.sent.add(new f(dataId, queuedTime, data, type, timeout));
        }
    }

    /** A custom frame that waits: data id, queued time, data, type and timeout. */
    public static final class f {
        public final int a;
        public final long b;
        public final byte[] c;
        public final int d;
        public final int e;

        public f(int dataId, long queuedTime, byte[] data, int type, int timeout) {
            this.a = dataId;
            this.b = queuedTime;
            this.c = data;
            this.d = type;
            this.e = timeout;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof f)) {
                return false;
            }
            f other = (f) o;
            return this.a == other.a && this.d == other.d && Arrays.equals(this.c, other.c);
        }

        @Override
        public int hashCode() {
            return 31 * (31 * this.a + this.d) + Arrays.hashCode(this.c);
        }
    }

    /** An SSL ticket meta: the secret key (a) and the ticket (b). */
    public static final class e {
        public final String a;
        public final String b;

        public e(String secretKey, String ticket) {
            this.a = secretKey;
            this.b = ticket;
        }
    }
}
