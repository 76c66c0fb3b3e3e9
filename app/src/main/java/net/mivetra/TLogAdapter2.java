/*
 * Routes the network library's log calls to TLog and decides which levels print from TLog's
 * current level. Each method passes tag, message and throwable straight through, and isPrintLog
 * reads the TLog level on every call.
 */
package net.mivetra;

import anet.channel.util.ALog;

import com.taobao.tlog.adapter.AdapterForTLog;

public final class TLogAdapter2 implements ALog.ILog {

    @Override
    public final void d(String tag, String message) {
        AdapterForTLog.logd(tag, message);
    }

    @Override
    public final void e(String tag, String message) {
        AdapterForTLog.loge(tag, message);
    }

    @Override
    public final void e(String tag, String message, Throwable throwable) {
        AdapterForTLog.loge(tag, message, throwable);
    }

    // Maps the first letter of the TLog level to the ALog level threshold.
    @Override
    public final boolean isPrintLog(int level) {
        int threshold;
        // Only the first character counts: V gives 0, D 1, I 2, W 3, E 4, and any other letter 5.
        // With level W, a call for level 2 returns false and one for level 3 returns true.
        char levelChar = AdapterForTLog.getLogLevel().charAt(0);
        if (levelChar == 'D') {
            threshold = 1;
        } else if (levelChar != 'E') {
            if (levelChar != 'I') {
                if (levelChar != 'V') {
                    if (levelChar != 'W') {
                        threshold = 5;
                    } else {
                        threshold = 3;
                    }
                } else {
                    threshold = 0;
                }
            } else {
                threshold = 2;
            }
        } else {
            threshold = 4;
        }
        return level >= threshold;
    }

    @Override
    public final boolean isValid() {
        return AdapterForTLog.isValid();
    }

    @Override
    public final void i(String tag, String message) {
        AdapterForTLog.logi(tag, message);
    }

    @Override
    public final void setLogLevel(int level) {
    }

    @Override
    public final void w(String tag, String message) {
        AdapterForTLog.logw(tag, message);
    }

    @Override
    public final void w(String tag, String message, Throwable throwable) {
        AdapterForTLog.logw(tag, message, throwable);
    }
}
