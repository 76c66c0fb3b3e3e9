// Stand-in for the DAI on-device computing SDK class StringUtil: only what the app calls.
package com.tmall.android.dai.internal.util;

public class StringUtil {
    public static Object makeSafe(String arg0) { return null; }
}
