// Stand-in for the DAI on-device computing SDK class WVMessageChannel: only what the app calls.
package com.tmall.android.dai.internal.windvane;

public class WVMessageChannel {
    public static Object getInstance() { return null; }
}
