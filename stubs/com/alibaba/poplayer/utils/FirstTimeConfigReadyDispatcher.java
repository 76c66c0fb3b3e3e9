// Stand-in for the PopLayer (pop-up layer) SDK class FirstTimeConfigReadyDispatcher: only what the app calls.
package com.alibaba.poplayer.utils;

public class FirstTimeConfigReadyDispatcher {
    public static Object instance() { return null; }
}
