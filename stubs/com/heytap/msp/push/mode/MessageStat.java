// Stand-in for the OPPO HeyTap push SDK class MessageStat: one message statistic, sent as JSON.
package com.heytap.msp.push.mode;

import com.alibaba.fastjson.JSON;

public class MessageStat {

    public String messageId;
    public String appPackage;
    public String eventId;
    public long eventTime;

    public String toJsonObject() {
        return JSON.toJSONString(this);
    }
}
