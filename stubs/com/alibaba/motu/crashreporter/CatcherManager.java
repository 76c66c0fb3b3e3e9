// Stand-in for the motu crash-reporter SDK class com.alibaba.motu.crashreporter.CatcherManager: the crash catcher's list of
// ignores, the uncaught exceptions it does not report. No crash is caught here; it keeps the ignores it is given.
package com.alibaba.motu.crashreporter;

import com.alibaba.motu.crashreporter.ignores.UncaughtExceptionIgnore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CatcherManager {
    private final List<UncaughtExceptionIgnore> ignores = new CopyOnWriteArrayList<>();

    public void addUncaughtExceptionIgnore(UncaughtExceptionIgnore ignore) {
        if (ignore != null && !ignores.contains(ignore)) {
            ignores.add(ignore);
        }
    }

    /** Whether one of the ignores takes the exception. */
    public boolean isIgnored(Thread t, Throwable e) {
        for (UncaughtExceptionIgnore ignore : ignores) {
            if (ignore.uncaughtExceptionIgnore(t, e)) {
                return true;
            }
        }
        return false;
    }
}
