// Stand-in for the IM SDK class BaseTrack (com.alibaba.wxlib.track.BaseTrack): only the members that the app calls.
package com.alibaba.wxlib.track;

public class BaseTrack {
    public static void getInstance() {
    }
}
