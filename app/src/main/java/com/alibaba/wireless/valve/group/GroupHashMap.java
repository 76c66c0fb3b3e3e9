/*
 * HashMap from string ids to IGroup objects that also carries a group key fixed at construction.
 */
package com.alibaba.wireless.valve.group;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valve.IGroup;

import java.util.HashMap;

public class GroupHashMap extends HashMap<String, IGroup> {
    private static transient ISurgeon $surgeonFlag;
    private String mGroupKey;

    /**
     * This constructor leaves mGroupKey null, so getGroupKey returns null for maps built with it.
     */
    public GroupHashMap() {
    }

    public String getGroupKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.mGroupKey;
    }

    public GroupHashMap(String uniqueGroupKey) {
        this.mGroupKey = uniqueGroupKey;
    }
}
