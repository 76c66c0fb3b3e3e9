// Stand-in for the TLog logging SDK enum LogLevel: the levels a TLog line is written at, from
// most to least verbose.
package com.taobao.tao.log;

import android.util.Log;

public enum LogLevel {
    V(Log.VERBOSE, 5), D(Log.DEBUG, 4), I(Log.INFO, 3), W(Log.WARN, 2), E(Log.ERROR, 1), ALL(Log.VERBOSE, 6),
    // L: logging off, no line passes.
    L(Log.ASSERT, 0);

    private final int priority;
    private final int index;

    LogLevel(int priority, int index) {
        this.priority = priority;
        this.index = index;
    }

    // Rank by how much is written: L (nothing) 0, E 1, W 2, I 3, D 4, V 5, ALL 6. A line passes a
    // setting whose index is at least the line's.
    public int getIndex() {
        return index;
    }

    // The level's letter: V, D, I, W, E (ALL for all levels, L for none).
    public String getName() {
        return name();
    }

    // The android.util.Log priority of this level.
    public int getPriority() {
        return priority;
    }
}
