/*
 * Static logging facade: the two-argument e passes tag and message to the HygeaLog singleton,
 * while the throwable variant of e and i go to the core Log class.
 */
package com.alibaba.wireless.livecore.util;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.support.log.HygeaLog;

/**
 * DO NOT MISUSING THE CLASS!!!!
 *
 * Hygea Log tool
 */

public final class HLog {

    private HLog() {

    }

    public static void e(final String tag, final String msg) {

        HygeaLog.getInstance().a(tag, msg);

    }

    public static void e(final String tag, final String msg, final Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void i(final String tag, final String msg) {
        Log.i(tag, msg);
    }

}
