// Stand-in for the DAI on-device computing SDK class OrangeSwitchManager: only what the app calls.
package com.tmall.android.dai.internal.config;

public class OrangeSwitchManager {
    public static Object getInstance() { return null; }
}
