// Stand-in for the TLog logging SDK enum LogLevel: the levels a TLog line is written at, from
// most to least verbose.
package com.taobao.tao.log;

import android.util.Log;

public enum LogLevel {
    V(Log.VERBOSE), D(Log.DEBUG), I(Log.INFO), W(Log.WARN), E(Log.ERROR), ALL(Log.VERBOSE);

    private final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }

    // The level's letter: V, D, I, W, E (ALL for all levels).
    public String getName() {
        return name();
    }

    // The android.util.Log priority of this level.
    public int getPriority() {
        return priority;
    }
}
