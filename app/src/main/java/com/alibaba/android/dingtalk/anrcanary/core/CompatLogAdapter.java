/*
 * Forwards CompatLog messages to ACLog: plain messages go to ACLog.e, and messages with a
 * throwable go to ACLog.c.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.compat.log.CompatLog;

public final class CompatLogAdapter implements CompatLog.Logger {
    @Override
    public void log(String message) {
        ACLog.e(message);
    }

    @Override
    public void log(String message, Throwable t) {
        ACLog.c(message, t);
    }
}
