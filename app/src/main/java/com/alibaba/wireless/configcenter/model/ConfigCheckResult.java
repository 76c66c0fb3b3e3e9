/*
 * MTOP data object saying whether config changed and carrying the changed entries; the push
 * handler checks only changedList, returns early when it is null or empty, and uses only its first
 * entry.
 */
package com.alibaba.wireless.configcenter.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ConfigCheckResult implements IMTOPDataObject{
    private boolean configChanged;
    private List<ConfigData> changedList;

    public boolean isConfigChanged() {
        return configChanged;
    }

    public void setConfigChanged(boolean configChanged) {
        this.configChanged = configChanged;
    }

    public List<ConfigData> getChangedList() {
        return changedList;
    }

    public void setChangedList(List<ConfigData> changedList) {
        this.changedList = changedList;
    }
}
