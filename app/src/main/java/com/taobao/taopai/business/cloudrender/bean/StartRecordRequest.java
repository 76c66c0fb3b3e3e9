/*
 * Data-channel request with the event "recordStart" and an optional race_control block whose
 * restart_material integer keeps that JSON name.
 */
package com.taobao.taopai.business.cloudrender.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class StartRecordRequest extends BaseCloudRequest {
    public String event = "recordStart";

    @JSONField(name = "race_control")
    public RaceCmd raceCmd;

    public static class RaceCmd {
        @JSONField(name = "restart_material")
        public int restartMaterial;
    }
}
