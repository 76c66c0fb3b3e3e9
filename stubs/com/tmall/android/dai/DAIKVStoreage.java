// Stand-in for the DAI on-device computing SDK class DAIKVStoreage: only what the app calls.
package com.tmall.android.dai;

public class DAIKVStoreage {
    public static void put(String arg0, String arg1, Object arg2) { }
    public static void putToMemory(String arg0, String arg1, String arg2) { }
}
