// Stand-in for the IM SDK class BaseTrack (com.alibaba.wxlib.track.BaseTrack): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.wxlib.track;

@SuppressWarnings("unchecked")
public class BaseTrack {
    private static Object instance;

    public static <T> T getInstance() {
        return (T) instance;
    }
}
