// Stand-in for the PopLayer (pop-up layer) SDK class MonitorTrackCommon: only what the app calls.
package com.alibaba.poplayer.track;

public class MonitorTrackCommon {
    public static void trackJumpLose(com.alibaba.poplayer.track.module.JumpModule arg0) { }
}
