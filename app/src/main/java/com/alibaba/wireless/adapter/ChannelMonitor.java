/*
 * Marks the start and end of a launch on LaunchTracker. exit closes the span that enter opened and
 * finishes the tracker. The cold-launch map the tracker hands back is serialized to JSON and
 * reported as a custom DataTrack event.
 */
package com.alibaba.wireless.adapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.watcher.launch.LaunchTracker;

import java.util.Map;

public class ChannelMonitor {
    private static transient ISurgeon $surgeonFlag;

    public static void enter(String page) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{page});
            return;
        }
        LaunchTracker.instance().onLaunchActivityBegin();
    }

    public static void exit(String page) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{page});
            return;
        }
        LaunchTracker.instance().onLaunchActivityEnd();
        // sendColdLaunchInfo is passed as the callback that receives the finished tracker's map.
        LaunchTracker.instance().finish(true, false, ChannelMonitor::sendColdLaunchInfo);
    }

    private static void sendColdLaunchInfo(Map<String, Object> coldLaunchMap) {
        String launchInfoStr = JSON.toJSONString(coldLaunchMap);
        // Reported under "alibaba_launch" with event id 19999 and label
        // "cold_launch_info_channel", with the JSON text as the following value.
        DataTrack.getInstance().customEvent("alibaba_launch", 19999, "cold_launch_info_channel", launchInfoStr, null, null);
    }

}
