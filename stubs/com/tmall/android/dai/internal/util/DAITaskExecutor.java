// Stand-in for the DAI on-device computing SDK class DAITaskExecutor: only what the app calls.
package com.tmall.android.dai.internal.util;

public class DAITaskExecutor {
    public static Object getInstance() { return null; }
}
