// Stand-in for the mtop SDK's SSR request context (named c_2 where the app uses it): a the caller's
// options (callback handler), b the sequence number, d the statistics, g the HTTP request, j the Mtop instance.
package mtopsdk.ssrcore;

import android.os.Handler;

import mtopsdk.mtop.intf.Mtop;
import mtopsdk.network.domain.Request;

public class c_2 extends SsrContext {
    public Options a = new Options();
    public String b;
    public MtopSsrStatistics d = new MtopSsrStatistics();
    public Request g;
    public Mtop j;

    /** Options of the SSR request. */
    public static class Options {
        public Handler handler;
    }

    @Override
    public String toString() {
        return "SsrContext[seq=" + b + ", url=" + (g == null ? null : g.a) + "]";
    }
}
