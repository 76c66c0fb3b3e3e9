// Stand-in for the IM SDK class WVThreadPool (com.alibaba.mobileim.extra.xblink.thread.WVThreadPool): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.extra.xblink.thread;

@SuppressWarnings("unchecked")
public class WVThreadPool {
    private static Object instance;

    public static <T> T getInstance() {
        return (T) instance;
    }
}
