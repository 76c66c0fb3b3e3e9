// Stand-in for the DAI on-device computing SDK class Md5: only what the app calls.
package com.tmall.android.dai.internal.util;

public class Md5 {
    public static String md5Hex(Object arg0) { return null; }
}
