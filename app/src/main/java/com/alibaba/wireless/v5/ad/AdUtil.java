/*
 * Reports whether the server time from TimeStampManager lies strictly inside a window, unless the
 * call is dispatched through $surgeonFlag.
 */
package com.alibaba.wireless.v5.ad;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

public class AdUtil {
    private static transient ISurgeon $surgeonFlag;

    public static boolean isBetween(long time1, long time2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{time1, time2});
        }
        long time = TimeStampManager.getServerTime();
        // Both bounds are exclusive: with time1=100 and time2=200, a time of 150 is true, 100 and
        // 200 are false, and time1 >= time2 is always false.
        if (time > time1 && time < time2) {
            return true;
        }
        return false;
    }
}
