package netconfig;

import android.util.Log;

/**
 * Network switches of this process: whether the network SDK and its multi-path setting have been
 * initialised, whether multi-path is on, and the developer switches that let MTOP fall back from
 * SPDY to HTTP (spdyEnabled false) or to HTTPS (sslEnabled false). true means "not downgraded".
 */
public final class MultiPathConfig {
    public static volatile boolean networkInitialized;
    public static volatile boolean multiPathInitialized;
    public static volatile boolean multiPathEnabled;
    public static volatile boolean spdyEnabled = true;
    public static volatile boolean sslEnabled = true;

    private MultiPathConfig() {
    }

    public static void setSpdyEnabled(boolean enabled) {
        spdyEnabled = enabled;
        Log.i("MultiPathConfig", "spdy " + (enabled ? "on" : "downgraded to http"));
    }

    public static void setSslEnabled(boolean enabled) {
        sslEnabled = enabled;
        Log.i("MultiPathConfig", "ssl " + (enabled ? "on" : "downgraded"));
    }
}
