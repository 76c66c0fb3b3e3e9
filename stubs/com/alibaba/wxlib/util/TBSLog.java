// Stand-in for the IM SDK class TBSLog (com.alibaba.wxlib.util.TBSLog): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.wxlib.util;

public class TBSLog {
    /** Whether the SDK's tracking log is on (off unless the app turns it on). */
    public static boolean isOpen;

    public static void e(String p0, String p1) {
    }

    public static void i(String p0, String p1) {
    }
}
