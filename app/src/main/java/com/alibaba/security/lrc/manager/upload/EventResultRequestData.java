/*
 * Payload for event result reports: the event content as a string, an int event type and a
 * timestamp, on top of base request fields built from a Context. EventResultRequest turns it into
 * its JSON POST body.
 */
package com.alibaba.security.lrc.manager.upload;

import android.content.Context;

import com.alibaba.security.client.smart.core.model.BaseRequestModel;

public class EventResultRequestData extends BaseRequestModel {

    /**
     * 事件信息内容
     */
    public String eventData;

    /**
     * 事件类型
     */
    public int type;

    /**
     * 时间戳
     */
    public long ts;


    /**
     * type and ts default to 0 and eventData to null until set.
     */
    public EventResultRequestData(Context context) {
        super(context);
    }

    public String getEventData() {
        return eventData;
    }

    public long getTs() {
        return ts;
    }

    public int getType() {
        return type;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setType(int type) {
        this.type = type;
    }
}
