/*
 * Plain data holder for one event: id, name, JSON content, timestamp and version, all public
 * fields set directly.
 */
package com.taobao.highway.bean;

import com.alibaba.wireless.belrevia.Dog;

import org.json.JSONObject;

public class HighwayEventBean {

    public long eventId;
    public String eventName;
    public JSONObject content;
    public long timestamp;
    public long version;

    static {
        Dog.watch(406, "com.taobao.android:data_highway");
    }
}
