/*
 * Static logging facade: each debug, warning and error call is forwarded to the ILogger that
 * PRProxy.get returns.
 */
package com.taobao.process.interaction.utils.log;

import com.taobao.process.interaction.api.ILogger;
import com.taobao.process.interaction.common.PRProxy;

public class PLogger {

    public static void d(String tag, String msg) {

        // The logger is looked up again on every call rather than cached in a field.
        PRProxy.get(ILogger.class).d(tag, msg);
    }

    public static void w(String tag, String msg) {

        PRProxy.get(ILogger.class).w(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {

        PRProxy.get(ILogger.class).e(tag, msg, e);
    }

    public static void e(String tag, String object) {

        PRProxy.get(ILogger.class).e(tag, object);
    }
}
