/*
 * Times one action from construction to trackEnd and commits the result as a JSON string through
 * TBS.Ext.commitEvent. createCollector returns null when the online performance switch is off, so
 * callers must check for null before calling trackEnd. The branch label is read from a switch
 * once, at construction.
 */
package com.taobao.android.velsaro.utils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.velsaro.behavixswitch.VelsaRoSwitch;
import com.taobao.statistic.TBS;

public class BHXOnlineCollector {

    private String mActionType = "";
    private String mScene = "";

    private long startTimeStamp = 0L;
    private long endTimeStamp = 0L;
    private long totalDuration = 0L;
    private String branchName = "";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public BHXOnlineCollector(String actionType, String scene) {
        this.mActionType = actionType;
        this.mScene = scene;
        // Milliseconds times 1000 gives microsecond units at millisecond resolution, so an action
        // lasting 1500 ms yields a totalDuration of 1500000.
        this.startTimeStamp = System.currentTimeMillis() * 1000L;
        this.branchName = VelsaRoSwitch.MemorySwitch.getEnableBHXCppExposeAndScroll() ? "BHXC++" : "BHXManagedCode";

    }

    public static BHXOnlineCollector createCollector(String actionType, String scene) {
        if (!VelsaRoSwitch.MemorySwitch.getOnlinePerformanceCollector()) {
            return null;
        }
        return new BHXOnlineCollector(actionType, scene);
    }

    /**
     * Each call measures from the same start and commits again, so calling it twice sends two
     * events.
     */
    public void trackEnd() {
        this.endTimeStamp = System.currentTimeMillis() * 1000L;
        this.totalDuration = endTimeStamp - startTimeStamp;
        uploadToUT();
    }

    private void uploadToUT() {
        final String jsonString = toJSONString();
        // The branch label goes both in its own argument and inside the JSON, which is sent as the
        // only string in the array.
        TBS.Ext.commitEvent("Mobile_Intelligent", 19999,
                "VelsaRo", "PerformanceData",
                branchName, new String[]{jsonString});
    }

    private String toJSONString() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("scene", mScene);
        jsonObject.put("startTimeStamp", startTimeStamp);
        jsonObject.put("endTimeStamp", endTimeStamp);
        jsonObject.put("totalDuration", totalDuration);
        jsonObject.put("actionType", mActionType);
        jsonObject.put("branchName", branchName);
        return jsonObject.toJSONString();
    }
}
