// Stand-in for the DAI on-device computing SDK class WalleJsEventHandle: only what the app calls.
package com.tmall.android.dai.internal.jsbridge;

public class WalleJsEventHandle {
    public static void setJavaToJsHandle(Object arg0) { }
}
