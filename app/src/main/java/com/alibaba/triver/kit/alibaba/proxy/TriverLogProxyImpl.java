/*
 * Routes RVLogger calls to TLog, prefixing every tag with "Triver." so a tag "Net" is logged as
 * "Triver.Net".
 */
package com.alibaba.triver.kit.alibaba.proxy;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.taobao.tlog.adapter.AdapterForTLog;

public class TriverLogProxyImpl implements RVLogger.Proxy {

    public static final String TLOG_MODULE = "Triver";

    @Override
    public void d(String TAG, String msg) {
        AdapterForTLog.logd(TLOG_MODULE + "." + TAG, msg);
    }

    @Override
    public void w(String TAG, String msg, Throwable throwable) {
        AdapterForTLog.logw(TLOG_MODULE + "." + TAG, msg, throwable);
    }

    @Override
    public void e(String TAG, String msg, Throwable throwable) {
        AdapterForTLog.loge(TLOG_MODULE + "." + TAG, msg, throwable);
    }

    /**
     * Same as d: both send the message at debug level.
     */
    @Override
    public void debug(String TAG, String msg) {
        AdapterForTLog.logd(TLOG_MODULE + "." + TAG, msg);
    }
}
