/*
 * One trace record that UcpTracker queues and serializes to JSON on commit; errCode holds a
 * TrackerCode value, errMsg the event text, and timestamp the microsecond time at construction.
 */
package com.taobao.android.ucp.track;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ucp.util.TimerUtil;

import java.io.Serializable;

@Keep
public class LogEntity implements Serializable {
    public String group;
    public String key;
    public int errCode;
    public String errMsg;
    public JSONObject content;
    public JSONObject debug;
    public long timestamp = TimerUtil.getCurMicroTimestamp();

    public LogEntity() {
    }

    public LogEntity(String group, String key, TrackerCode code, String errMsg, JSONObject content, JSONObject debugInfo) {
        this.group = group;
        this.key = key;
        // A null code throws NullPointerException here.
        this.errCode = code.value();
        this.errMsg = errMsg;
        this.content = content;
        this.debug = debugInfo;
    }
}
