// Stand-in for the autosize (screen size) SDK class TBDeviceInfo: only what the app calls.
package com.taobao.android.autosize;

public class TBDeviceInfo {
    public static int a(Object arg0) { return 0; }
}
