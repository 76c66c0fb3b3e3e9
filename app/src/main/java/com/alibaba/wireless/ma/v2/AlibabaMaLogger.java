/*
 * Routes the scan engine's MaEngineLogger callbacks to the app's Log utility with the same dotted
 * ALIBABA_SCAN tag prefix as AlibabaBqcLogger, but messages arrive here as plain Strings.
 */
package com.alibaba.wireless.ma.v2;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ma.MaConstant;
import com.alipay.ma.MaLogger;

public class AlibabaMaLogger implements MaLogger.MaEngineLogger {
    @Override
    public boolean isDebuggable() {
        // Debug output follows the app's global debug switch.
        return Global.isDebug();
    }

    @Override
    public void v(String tag, String s) {
        Log.v(MaConstant.LOG_TAG + "." + tag, s );
    }

    @Override
    public void d(String tag, String s) {
        Log.d(MaConstant.LOG_TAG + "." + tag, s );

    }

    @Override
    public void i(String tag, String s) {
        Log.i(MaConstant.LOG_TAG + "." + tag, s );

    }

    @Override
    public void w(String tag, String s) {
        Log.w(MaConstant.LOG_TAG + "." + tag, s );
    }

    @Override
    public void e(String tag, String s) {
        Log.e(MaConstant.LOG_TAG + "." + tag, s );
    }

    @Override
    public void e(String tag, String s, Throwable tr) {
        // The throwable is passed on so its stack trace is logged with the message.
        Log.e(MaConstant.LOG_TAG + "." + tag, s, tr );
    }
}
