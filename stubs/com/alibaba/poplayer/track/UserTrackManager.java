// Stand-in for the PopLayer (pop-up layer) SDK class UserTrackManager: only what the app calls.
package com.alibaba.poplayer.track;

public class UserTrackManager {
    public static Object instance() { return null; }
}
