// Stand-in for the user-reach (UCP) SDK class TimerUtil: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.android.ucp.util;

public class TimerUtil {

    public static long getCurMicroTimestamp() {
        return 0;
    }
}
