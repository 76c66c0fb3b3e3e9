/*
 * Checks a time window against TimeStampManager.getServerTime(); both bounds are exclusive, so a
 * server time equal to startTime or endTime returns false.
 */
package app.utils2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

public final class TimeWindow {
    private static transient ISurgeon $surgeonFlag;

    public static boolean isWithinServerTime(long startTime, long endTime) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{Long.valueOf(startTime), Long.valueOf(endTime)})).booleanValue();
        }

        long now = TimeStampManager.getServerTime();
        return (now > startTime && now < endTime);
    }
}
