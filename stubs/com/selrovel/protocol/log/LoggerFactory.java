// Stand-in for the LWP (long-link IM protocol) SDK class LoggerFactory: the SDK's logger, over android.util.Log (tag "LWP").
package com.selrovel.protocol.log;

import android.util.Log;

public final class LoggerFactory {
    private static final Logger2 LOG = new Logger2() {
        @Override public void debug(String m) { Log.d("LWP", m); }
        @Override public void info(String m) { Log.i("LWP", m); }
        @Override public void warn(String m) { Log.w("LWP", m); }
        @Override public void error(String m) { Log.e("LWP", m); }
        @Override public void error(String m, Throwable e) { Log.e("LWP", m, e); }
    };
    private LoggerFactory() {}
    public static Logger2 getLogger() { return LOG; }
}
