// Stand-in for the motu crash-reporter SDK class FakeFinallzeExceptionIgnore: the ignore for the crash that Android's
// finalizer watchdog raises (a TimeoutException on the FinalizerWatchdogDaemon thread when a finalize() runs too long).
package com.alibaba.motu.crashreporter.ignores;

import java.util.concurrent.TimeoutException;

public class FakeFinallzeExceptionIgnore implements UncaughtExceptionIgnore {
    @Override
    public boolean uncaughtExceptionIgnore(Thread t, Throwable e) {
        return t != null && "FinalizerWatchdogDaemon".equals(t.getName()) && e instanceof TimeoutException;
    }

    @Override
    public String getName() {
        return "FakeFinallzeExceptionIgnore";
    }
}
