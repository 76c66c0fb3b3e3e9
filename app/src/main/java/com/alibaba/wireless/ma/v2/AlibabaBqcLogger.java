/*
 * Adapts the scan service's MPaasLogger.BqcLogger callbacks to the app's Log utility, prefixing
 * every tag with MaConstant.LOG_TAG and a dot; debug state follows Global.isDebug().
 */
package com.alibaba.wireless.ma.v2;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ma.MaConstant;
import com.alipay.mobile.bqcscanservice.MPaasLogger;

public class AlibabaBqcLogger implements MPaasLogger.BqcLogger {
    @Override
    public void i(String tag, StringBuilder s) {
        // A tag "Camera" becomes "ALIBABA_SCAN.Camera", and the builder is turned into a String
        // before logging.
        Log.i(MaConstant.LOG_TAG + "." + tag, s.toString());
    }

    @Override
    public void d(String tag, StringBuilder s) {
        Log.d(MaConstant.LOG_TAG + "." + tag, s.toString());
    }

    @Override
    public void v(String tag, StringBuilder s) {
        Log.v(MaConstant.LOG_TAG + "." + tag, s.toString());
    }

    @Override
    public void w(String tag, StringBuilder s) {
        Log.w(MaConstant.LOG_TAG + "." + tag, s.toString());
    }

    @Override
    public void e(String tag, StringBuilder s) {
        Log.e(MaConstant.LOG_TAG + "." + tag, s.toString());
    }

    @Override
    public void e(String tag, StringBuilder s, Throwable tr) {
        Log.e(MaConstant.LOG_TAG + "." + tag, s.toString(), tr);
    }

    @Override
    public boolean isDebuggable() {
        return Global.isDebug();
    }

    @Override
    public StringBuilder getLocalStringBuilder() {
        // A new builder is returned on each call, so no buffer is shared between callers or
        // threads.
        return new StringBuilder();
    }

    @Override
    public boolean checkStringBuilderValid(StringBuilder s) {
        // Every builder is accepted, including ones not obtained from getLocalStringBuilder.
        return true;
    }

    @Override
    public boolean isAppInside() {
        return false;
    }
}
