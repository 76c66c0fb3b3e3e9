// Stand-in for the PopLayer (pop-up layer) SDK class PopCountManager: only what the app calls.
package com.alibaba.poplayer.info.popcount;

public class PopCountManager {
    public static Object instance() { return null; }
}
