// Stand-in for the PopLayer (pop-up layer) SDK class PopLayerMockManager: only what the app calls.
package com.alibaba.poplayer.info.mock;

public class PopLayerMockManager {
    public static Object instance() { return null; }
}
