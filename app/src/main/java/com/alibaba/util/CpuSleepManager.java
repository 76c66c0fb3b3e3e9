/*
 * Measures CPU deep-sleep time as elapsedRealtime minus uptimeMillis, since uptime does not
 * advance while the CPU sleeps. setSleepDuration records the current gap and, on its first call,
 * the starting gap; needResendHeartBeat reports whether the gap grew by more than 10 seconds since
 * the last check and, within 30 minutes before midnight, commits the sleep time since the starting
 * gap to AppMonitorWrapper.
 */
package com.alibaba.util;

import android.os.SystemClock;

import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.TimeUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CpuSleepManager {

    /**
     * Ten seconds, in milliseconds, the same unit as the SystemClock gap.
     */
    private static final int TIMEOUT_THRESHOLD = 10 * 1000;
    private static long sleepDuration;
    private static long startSleepDuration;

    static {
        ReportUtil.addClassCallTime(1048556818);
    }
    
    public static void setSleepDuration() {
        sleepDuration = SystemClock.elapsedRealtime() - SystemClock.uptimeMillis();
        // Set only while it is still 0, so later calls move sleepDuration but leave this starting
        // point alone.
        if(startSleepDuration == 0)
            startSleepDuration = sleepDuration;
    }
    
    public static boolean needResendHeartBeat() {
        if(SysUtil.sAPPID != 2)
            return false;
        long duration = SystemClock.elapsedRealtime() - SystemClock.uptimeMillis();
        //检测CPU休眠时长增量是否超过阈值
        boolean needResend = (duration - sleepDuration) > TIMEOUT_THRESHOLD;
        sleepDuration = duration;
        //接近零点时上报当天的CPU休眠时长
        counterTodayCpuSleepTime();
        return needResend;
    }
    
    private static void counterTodayCpuSleepTime() {
        long cur = System.currentTimeMillis() / 1000;
        long nextDayStart = TimeUtils.getCurDay24ClockInSec();
        //离0点30分钟内
        if(cur <= nextDayStart &&  cur >= nextDayStart - 30 * 60 && startSleepDuration > 0) {
            long todayCpuSleepTime = (SystemClock.elapsedRealtime() - SystemClock.uptimeMillis() - startSleepDuration) / 1000;
            //上报CPU SLEEP时长
            AppMonitorWrapper.counterCommit("Core", "CpuSleepTime", todayCpuSleepTime);
            // Moves the start forward by the whole seconds just reported, so a later call counts
            // only new sleep; e.g. start 100000 ms and gap 3700500 ms report 3600 s and set start
            // to 3700000, keeping the 500 ms remainder.
            startSleepDuration += todayCpuSleepTime * 1000;
        }
    }
    
}
