package com.alibaba.wireless.config.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One changed config as the config check returns it: which config and version (the brief) and
 * its content.
 */
public class ConfigData implements IMTOPDataObject, Serializable {
	private static final long serialVersionUID = 1L;

	private ConfigDataBrief brief;
	private String data;

	public ConfigDataBrief getBrief() {
		return brief;
	}

	public void setBrief(ConfigDataBrief brief) {
		this.brief = brief;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
