/*
 * Holds the gray-release part of a config: a strategy that decides whether this device is in the
 * gray release, and the list of group entries. getGroup scans the list directly. getGroupsMap
 * builds a map keyed by bizGroup on its first call and then keeps returning it, so later changes
 * to groups are not seen through the map. isGrayVersion(String) uses both: the strategy must hit
 * and the named group must be a key of that map.
 */
package com.alibaba.wireless.spacex.mtop.strategy;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

/**
 * Orange 配置数据
 * 
 * Description: 定义了Gray业务组配置
 * 
 */
public class GrayOrangeConfig implements Serializable{
    /**
     * When InstrumentAPI.support accepts this flag for a method's id, that method passes its
     * arguments to surgeon$dispatch and returns that result instead of running its own body; every
     * method here begins with that check.
     */
    private static transient ISurgeon $surgeonFlag;
    public GrayStrategyModel strategy;
    public List<GroupIndexModel> groups;
    // for quick index
    private ArrayMap<String, GroupIndexModel> grayGroupsMap;

    /**
     * 根据业务组name获取业务组信息
     * 
     */
    public GroupIndexModel getGroup(String bizGroupName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (GroupIndexModel) surgeon.surgeon$dispatch("1", new Object[]{this, bizGroupName});
        }
        if (groups == null || TextUtils.isEmpty(bizGroupName)) {
            return null;
        }
        // Linear scan that returns the first match, so with duplicate names the earlier entry
        // wins; equals is called on bizGroupName, so an entry with a null bizGroup never matches.
        for (GroupIndexModel group : groups) {
            if (bizGroupName.equals(group.bizGroup)) {
                return group;
            }
        }
        return null;
    }
    private String getGroupsString(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        StringBuilder sb = new StringBuilder();
        // This throws NullPointerException when groups is null, so toString checks groups before
        // calling it.
        for(GroupIndexModel group : groups){
            sb.append(group.toString());
        }
        return sb.toString();
    }

    public ArrayMap<String, GroupIndexModel> getGroupsMap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ArrayMap<String, GroupIndexModel>) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        if(grayGroupsMap != null) {
            return grayGroupsMap;
        }
        grayGroupsMap = new ArrayMap<String, GroupIndexModel>();
        if(groups != null) {
            for(GroupIndexModel group : groups) {
                // A later duplicate overwrites an earlier one: with groups [a#1, a#2] the map
                // holds a#2, while getGroup("a") returns a#1.
                grayGroupsMap.put(group.bizGroup, group);
            }
        }
        return grayGroupsMap;
    }

    public boolean isGrayVersion() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        if(strategy == null) {
            return false;
        }
        return strategy.isGrayVersion();
    }

    public boolean isGrayVersion(String bizGroupName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, bizGroupName});
        }
        // Example: the strategy hits but "b" is not a key of the map, giving false; when the
        // strategy misses, the result is false and the map is never built.
        if(!isGrayVersion()) {
            return false;
        } else if(getGroupsMap().get(bizGroupName) != null) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // A null strategy or groups is printed as "null".
        return "GrayOrangeConfig{" +
                "strategy=" + strategy +
                ", groups=" + (groups == null ? "null" : getGroupsString()) +
                '}';
    }
}
