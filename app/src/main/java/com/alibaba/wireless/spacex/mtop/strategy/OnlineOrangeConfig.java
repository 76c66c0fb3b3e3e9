/*
 * Holds the online part of a config: a strategy whose isAll flag is read by isAllStrategy, and the
 * list of group entries, indexed by bizGroup through a lazily built and cached map.
 * initWithDefaultConf resets all three from a plain JSON array of groups.
 */
package com.alibaba.wireless.spacex.mtop.strategy;

import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

/**
 * Orange 配置数据
 * 
 * Description: 定义了Online业务组配置
 * 
 */
public class OnlineOrangeConfig implements Serializable {
    /**
     * Same dispatch check as in the other config classes: a supported id sends the call to
     * surgeon$dispatch instead of the method body.
     */
    private static transient ISurgeon $surgeonFlag;
    public OnlineStrategyModel strategy;
    public List<GroupIndexModel> groups;
    // for quick index
    private ArrayMap<String, GroupIndexModel> onlineGroupsMap;

    private String getGroupsString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        StringBuilder sb = new StringBuilder();
        // Concatenates each group's text with no separator; groups must be non-null, which
        // toString checks before calling this.
        for (GroupIndexModel group : groups) {
            sb.append(group.toString());
        }
        return sb.toString();
    }

    public ArrayMap<String, GroupIndexModel> getGroupsMap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ArrayMap<String, GroupIndexModel>) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // The map is cached after the first build. initWithDefaultConf clears it, so the next call
        // rebuilds it from the new groups.
        if (onlineGroupsMap != null) {
            return onlineGroupsMap;
        }
        onlineGroupsMap = new ArrayMap<String, GroupIndexModel>();
        if (groups != null) {
            for (GroupIndexModel group : groups) {
                // A later duplicate bizGroup overwrites an earlier one in the map.
                onlineGroupsMap.put(group.bizGroup, group);
            }
        }
        return onlineGroupsMap;
    }

    /**
     * 使用明文配置 重新初始化OnlineOrangeConfig
     */
    public void initWithDefaultConf(String defaultConf) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, defaultConf});
            return;
        }
        // defaultConf must be a JSON array of group objects; if parsing throws, nothing below runs
        // and the previous groups, strategy and map stay as they were.
        groups = JSON.parseArray(defaultConf, GroupIndexModel.class);
        // A fresh strategy has isAll "false", so isAllStrategy returns false after a reset.
        strategy = new OnlineStrategyModel();
        onlineGroupsMap = null;
    }

    public boolean isAllStrategy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        if (strategy == null) {
            return false;
        }
        // Only the exact string "true" counts; "TRUE", "1" or null give false.
        return "true".equals(strategy.isAll);
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // A null strategy or null groups is printed as "null".
        return "OnlineOrangeConfig{" +
                "strategy=" + strategy +
                ", groups=" + (groups == null ? "null" : getGroupsString()) +
                '}';
    }
}
