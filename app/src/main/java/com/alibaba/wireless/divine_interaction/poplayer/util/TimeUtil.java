/*
 * Formats the server time from TimeStampManager as text in the pattern "yyyy-MM-dd HH:mm:ss SSS";
 * Date reads that time as milliseconds since the epoch.
 */
package com.alibaba.wireless.divine_interaction.poplayer.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeUtil {

    private static transient ISurgeon $surgeonFlag;
    /**
     * The formatter is built with the default locale and time zone, so the text shows server time
     * in the device's zone, with milliseconds after a space.
     */
    private static SimpleDateFormat format0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");

    public static String getCurTime() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        return format0.format(new Date(TimeStampManager.getServerTime()));
    }

    private TimeUtil() {
    }
}
