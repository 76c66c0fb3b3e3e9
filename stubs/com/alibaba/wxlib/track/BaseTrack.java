// Stand-in for the IM SDK class BaseTrack (com.alibaba.wxlib.track.BaseTrack): only the members that the app calls.
package com.alibaba.wxlib.track;

@SuppressWarnings("unchecked")
public class BaseTrack {
    private static Object instance;

    public static <T> T getInstance() {
        return (T) instance;
    }
}
