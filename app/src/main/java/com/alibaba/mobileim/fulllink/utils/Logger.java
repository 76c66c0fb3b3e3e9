/*
 * Static logging facade: each method hands its tag, message and, for the three-argument error
 * form, its throwable unchanged to the WxLog call of the same level, so code in this package logs
 * through one local class.
 */
package com.alibaba.mobileim.fulllink.utils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Logger {
    static {
        ReportUtil.addClassCallTime(-558312596);
    }

    public static void v(String tag,String msg) {
        WxLog.v(tag, msg);
    }
    public static void d(String tag,String msg) {
        WxLog.d(tag, msg);
    }
    public static void i(String tag,String msg) {
        WxLog.i(tag, msg);
    }
    public static void w(String tag,String msg) {
        WxLog.w(tag, msg);
    }
    public static void e(String tag,String msg) {
        WxLog.e(tag, msg);
    }
    public static void e(String tag,String msg,Throwable tr) {
        WxLog.e(tag, msg, tr);
    }
}
