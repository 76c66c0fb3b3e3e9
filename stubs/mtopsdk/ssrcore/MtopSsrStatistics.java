// Stand-in for the mtop SDK class mtopsdk.ssrcore.MtopSsrStatistics: figures of one SSR request (the SDK's
// short field names: b0 token validation, f0 service domain, r response time, s first data time, t first
// data wall time, v first data size). b() is the current time used for them.
package mtopsdk.ssrcore;

import android.os.SystemClock;

public class MtopSsrStatistics {
    public String b0;
    public String f0;
    public long r;
    public long s;
    public long t;
    public long v;

    public static long b() {
        return SystemClock.elapsedRealtime();
    }
}
