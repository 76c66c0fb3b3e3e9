/*
 * String constants naming cloud render events, including the code the server reports for material
 * it generates after recording.
 */
package com.taobao.taopai.business.cloudrender;

public @interface CloudRenderEvent {
    String EVENT_START_RECORD = "recordStart";
    String EVENT_STOP_RECORD = "recordStop";
    String EVENT_RECORD_DURATION_CHANGE = "recordDurationChange";
    //录制后服务器生成素材状态码
    String EVENT_RACE_CODE = "raceErrorCode";
}
