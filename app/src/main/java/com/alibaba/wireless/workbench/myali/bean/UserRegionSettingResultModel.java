/*
 * Plain model carrying a region's code, display name and whether it is selected, through paired
 * getters and setters. Every accessor is guarded: when InstrumentAPI.support reports that the
 * static ISurgeon handles the accessor's key, the call goes to surgeon$dispatch with this and any
 * argument in an Object array. In that case the field is neither read nor written.
 */
package com.alibaba.wireless.workbench.myali.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class UserRegionSettingResultModel {
    private String regionCode;
    private String regionName;
    /**
     * A boxed Boolean, so it can be null as well as true or false, and callers that unbox it need
     * to handle null.
     */
    private Boolean selected;

    public String getRegionCode() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.regionCode;
    }

    public String getRegionName() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return this.regionName;
    }

    public Boolean getSelected() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return this.selected;
    }

    public void setRegionCode(String regionCode) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, regionCode});
            return;
        }
        this.regionCode = regionCode;
    }

    public void setRegionName(String regionName) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, regionName});
            return;
        }
        this.regionName = regionName;
    }

    public void setSelected(Boolean selected) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, selected});
            return;
        }
        this.selected = selected;
    }

    /**
     * Shared by every instance. Each of the keys "1" to "6" names one accessor, so moving a key to
     * another method would send that call to a different handler.
     */
    private static transient ISurgeon $surgeonFlag;
}
