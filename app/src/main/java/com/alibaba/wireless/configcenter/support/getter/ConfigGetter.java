/*
 * Single-method contract for fetching a config by dataId, where get may return null.
 */
package com.alibaba.wireless.configcenter.support.getter;

import com.alibaba.wireless.configcenter.model.ConfigData;

public interface ConfigGetter {
	/**
	 * 有可能返回空
	 */
	public ConfigData get(String dataId);
}
