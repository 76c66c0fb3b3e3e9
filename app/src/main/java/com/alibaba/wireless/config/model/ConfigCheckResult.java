/*
 * MTOP data object that reports whether configuration changed and which ConfigData entries did. It
 * has plain getters and setters with no validation.
 */
package com.alibaba.wireless.config.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ConfigCheckResult implements IMTOPDataObject {
	/**
	 * 配置是否发生变更
	 */
	private boolean configChanged;
	/**
	 * 配置变更列表
	 */
	private List<ConfigData> changedList;
	
	public boolean isConfigChanged() {
		return configChanged;
	}
	public void setConfigChanged(boolean configChanged) {
		this.configChanged = configChanged;
	}
	/**
	 * Returns the stored reference as is, which is null until setChangedList is called.
	 */
	public List<ConfigData> getChangedList() {
		return changedList;
	}
	public void setChangedList(List<ConfigData> changedList) {
		this.changedList = changedList;
	}	
}
