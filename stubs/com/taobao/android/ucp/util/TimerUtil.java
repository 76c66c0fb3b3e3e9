// Stand-in for the user-reach (UCP) SDK class TimerUtil: only the members the app calls; getCurMicroTimestamp gives the clock's time in microseconds.
package com.taobao.android.ucp.util;

public class TimerUtil {

    public static long getCurMicroTimestamp() {
        return System.currentTimeMillis() * 1000L;
    }
}
