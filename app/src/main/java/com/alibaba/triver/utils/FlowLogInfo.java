/*
 * Stage and event log record extending LogInfo; its toString labels itself StageInfo and omits
 * timeStamp.
 */
package com.alibaba.triver.utils;

import com.alibaba.wireless.belrevia.Dog;

public class FlowLogInfo extends LogInfo {
    public String eventId;
    public String info;
    /**
     * This field hides LogInfo.ext, so code holding the object as a LogInfo reads and writes a
     * different ext than code holding it as a FlowLogInfo.
     */
    public String ext;
    public String stage;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    @Override
    public String toString() {
        return "StageInfo{" +
                "appId='" + appId + '\'' +
                ", eventId='" + eventId + '\'' +
                ", info='" + info + '\'' +
                ", ext='" + ext + '\'' +
                ", stage='" + stage + '\'' +
                ", processName='" + processName + '\'' +
                '}';
    }
}
