// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.NativeAdaptor. The engine itself is not here.
package com.taobao.android.riverlogger;

public class NativeAdaptor {
    public static void syncConnected(boolean p0) { }
}
