/*
 * Tracking record for a finished algorithm run; it adds an algorithm code, a detection count, an
 * average time and a success flag to the base log. fastjson writes each field under the key in its
 * annotation, so renaming a Java field does not change the JSON.
 */
package com.alibaba.security.client.smart.core.track.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AlgoFinishTrackLog extends BaseTrackLog {

    @JSONField(name = "algoCode")
    private String algoCode;

    @JSONField(name = "detectTimes")
    private long detectTimes;

    @JSONField(name = "averageTimes")
    private float averageTimes;

    /**
     * Left unset it serializes as false, so a record that never called setSuccess reads as a
     * failure.
     */
    @JSONField(name = "success")
    private boolean success;

    static {
        ReportUtil.addClassCallTime(-377407299);
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getAlgoCode() {
        return algoCode;
    }

    public void setAlgoCode(String algoCode) {
        this.algoCode = algoCode;
    }

    public long getDetectTimes() {
        return detectTimes;
    }

    public void setDetectTimes(long detectTimes) {
        this.detectTimes = detectTimes;
    }

    public float getAverageTimes() {
        return averageTimes;
    }

    public void setAverageTimes(float averageTimes) {
        this.averageTimes = averageTimes;
    }
}
