/*
 * Tab bar settings inside the config package: a background colour string, a short background url
 * and the list of tab buttons. The fields are public and can also be reached through getters and
 * setters. Each accessor first defers to the ISurgeon flag when InstrumentAPI.support accepts its
 * key, numbered one to six across the three pairs, and otherwise reads or writes the field
 * directly.
 */
package com.alibaba.wireless.launch.home.widget.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.launch.home.widget.ButtonRes;

import java.util.List;

public class BarTabConfig {
    private static transient ISurgeon $surgeonFlag;
    public String backColor;
    public String shortBackUrl;
    /**
     * Neither get nor set makes a copy, so the caller and this object share one list instance and
     * a change made through either is seen by both.
     */
    public List<ButtonRes> tabList;

    public List<ButtonRes> getTabList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.tabList;
    }

    public String getBackColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.backColor;
    }

    public String getShortBackUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.shortBackUrl;
    }

    public void setTabList(List<ButtonRes> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, list});
            return;
        }
        this.tabList = list;
    }

    public void setBackColor(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, str});
            return;
        }
        this.backColor = str;
    }

    public void setShortBackUrl(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, str});
            return;
        }
        this.shortBackUrl = str;
    }
}
