// Stand-in for the DAI on-device computing SDK class NetworkUtil: only what the app calls.
package com.tmall.android.dai.internal.util;

public class NetworkUtil {
    public static Object NetworkState;
    public static boolean isLimit() { return false; }
    public static class NetworkState {
    }
}
