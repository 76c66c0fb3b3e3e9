// Stand-in for the PopLayer (pop-up layer) SDK class MonitorTrackCommon: only what the app calls.
package com.alibaba.poplayer.track;

public class MonitorTrackCommon {
    private static volatile boolean sUseConfigCheckFail;

    public static void trackJumpLose(com.alibaba.poplayer.track.module.JumpModule arg0) { }

    /** Whether a failed config check is reported through the monitor track (set from the track config). */
    public static void setUseConfigCheckFail(boolean useConfigCheckFail) {
        sUseConfigCheckFail = useConfigCheckFail;
    }

    public static boolean isUseConfigCheckFail() {
        return sUseConfigCheckFail;
    }
}
