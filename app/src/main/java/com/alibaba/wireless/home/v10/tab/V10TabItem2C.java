/*
 * Plain holder for one home tab's settings: text, text color, link URL and two string fields named
 * spmD and calreRexType. The fields are public and also exposed through getters; each getter first
 * offers the call to $surgeonFlag through InstrumentAPI.support and returns the dispatched value
 * when it is taken.
 */
package com.alibaba.wireless.home.v10.tab;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class V10TabItem2C {
    /**
     * When support accepts a key, the matching getter returns surgeon$dispatch's result cast to
     * String instead of the field.
     */
    private static transient ISurgeon $surgeonFlag;
    public String spmD;
    public String calreRexType;
    public String tabText;
    public String tabTextColor;
    public String tabUrl;

    /**
     * Leaves every field null; callers fill the public fields directly or use the five-argument
     * constructor.
     */
    public V10TabItem2C() {
    }

    public String getSpmD() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.spmD;
    }

    public String getCalreRexType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.calreRexType;
    }

    public String getTabText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.tabText;
    }

    public String getTabTextColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.tabTextColor;
    }

    public String getTabUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.tabUrl;
    }

    /**
     * Arguments are assigned in order: tabTextColor, spmD, tabText, tabUrl, calreRexType.
     */
    public V10TabItem2C(String str, String str2, String str3, String str4, String str5) {
        this.tabTextColor = str;
        this.spmD = str2;
        this.tabText = str3;
        this.tabUrl = str4;
        this.calreRexType = str5;
    }
}
