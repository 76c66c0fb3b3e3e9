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

    // The level's rank for filtering, from least to most verbose (E 0 .. V 4, ALL 5): a line is
    // written when the set level's index is at least the line's.
    public int getIndex() {
        switch (this) {
            case E: return 0;
            case W: return 1;
            case I: return 2;
            case D: return 3;
            case V: return 4;
            default: return 5;
        }
    }
}
