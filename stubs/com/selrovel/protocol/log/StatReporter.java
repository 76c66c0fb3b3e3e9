// Stand-in for the LWP (long-link IM protocol) SDK class StatReporter: a statistics line (point, value), logged.
package com.selrovel.protocol.log;

public final class StatReporter {
    private StatReporter() {}
    public static void report(String point, String value) { android.util.Log.i("LWP-stat", point + ": " + value); }
}
