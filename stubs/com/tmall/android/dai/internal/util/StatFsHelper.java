// Stand-in for the DAI on-device computing SDK class StatFsHelper: only what the app calls.
package com.tmall.android.dai.internal.util;

public class StatFsHelper {
    public static Object StorageType;
    public static Object getInstance() { return null; }
}
