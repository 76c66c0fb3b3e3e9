// Stand-in for the IM SDK class DiskBasedCache (com.alibaba.mobileim.utility.DiskBasedCache): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.utility;

@SuppressWarnings("unchecked")
public class DiskBasedCache {
    private static Object instance;

    public static <T> T getInstance() {
        return (T) instance;
    }
}
