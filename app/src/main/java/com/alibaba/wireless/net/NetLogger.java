/*
 * Implements the networking library's ALog.ILog so its log output is routed into the app: errors
 * and info go to AppLog, and warnings go to android.util.Log. isPrintLog filters by logLevel,
 * which setLogLevel keeps within 0 to 5, and isValid reports true. Each method first offers the
 * call to the surgeon dispatch under its own key and skips its body when dispatched.
 */
package com.alibaba.wireless.net;

import android.util.Log;

import anet.channel.util.ALog;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import logging.AppLog;

public final class NetLogger implements ALog.ILog {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Starts at 1, so isPrintLog(0) is false and levels 1 and up pass until setLogLevel changes
     * it.
     */
    public int logLevel = 1;

    @Override
    public final void d(String log1, String log2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, log1, log2});
        }
    }

    @Override
    public final void e(String log1, String log2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, log1, log2});
            return;
        }
        AppLog.errorText(log1, log2);
    }

    @Override
    public final void e(String log1, String log2, Throwable log3) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, log1, log2, log3});
            return;
        }
        AppLog.errorThrowable(log1, log2, log3);
    }

    @Override
    public final void i(String log1, String log2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, log1, log2});
            return;
        }
        AppLog.logInfo(log1, log2);
    }

    @Override
    public final boolean isPrintLog(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, i});
        }
        // For example, with logLevel 3, isPrintLog(2) is false while isPrintLog(3) and
        // isPrintLog(4) are true.
        return i >= logLevel;
    }

    @Override
    public final boolean isValid() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return true;
    }

    @Override
    public final void setLogLevel(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, i});
            return;
        }
        // Out-of-range values become 5, not the nearest bound: setLogLevel(-1) and setLogLevel(7)
        // both give 5, after which only isPrintLog(5) and higher return true.
        if(i > 5 || i < 0){
            i = 5;
        }
        logLevel = i;
    }

    @Override
    public final void w(String log1, String log2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, log1, log2});
            return;
        }
        Log.w(log1, log2);
    }

    @Override
    public final void w(String log1, String log2, Throwable log3) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, log1, log2, log3});
            return;
        }
        Log.w(log1, log2, log3);
    }
}
