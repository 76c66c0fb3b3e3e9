// Stand-in for the IM SDK class DiskBasedCache (com.alibaba.mobileim.utility.DiskBasedCache): only the members that the app calls.
package com.alibaba.mobileim.utility;

@SuppressWarnings("unchecked")
public class DiskBasedCache {
    private static Object instance;

    public static <T> T getInstance() {
        return (T) instance;
    }
}
