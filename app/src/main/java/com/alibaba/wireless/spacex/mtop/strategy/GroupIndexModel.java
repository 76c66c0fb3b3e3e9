/*
 * Describes one business group entry: its name, request settings and the data keys that belong to
 * it; the gray and online configs index these entries by bizGroup.
 */
package com.alibaba.wireless.spacex.mtop.strategy;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 业务组配置信息
 * 
 */
public class GroupIndexModel implements Serializable {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Fixed so that serialized entries keep deserializing without depending on a computed UID.
     */
    private static final long serialVersionUID = -7432367648611399180L;

    /**
     * 业务组名称
     */
    public String bizGroup;
    public long timeStamp;
    public int requestGroup;

    public String type = "";

    public String url = "";

    public String mtop = "";
    public String version = "";

    /**
     * 业务组对应的数据key list
     */
    public List<String> dataKeyList = new ArrayList<>();

    public void addDataKey(String dataKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, dataKey});
            return;
        }
        // The list can be null if it was set to null from outside, so it is recreated here;
        // duplicate keys are appended, not filtered.
        if(dataKeyList == null) {
            dataKeyList = new ArrayList<>();
        }
        dataKeyList.add(dataKey);
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // dataKeyList is left out of this text.
        return "GroupIndexModel{" +
                "bizGroup='" + bizGroup + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", requestGroup=" + requestGroup +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", mtop='" + mtop + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
