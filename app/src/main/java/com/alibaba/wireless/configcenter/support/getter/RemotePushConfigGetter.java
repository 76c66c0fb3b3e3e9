/*
 * Wraps a ConfigData supplied from outside. get returns it unchanged and, when it is not null,
 * stores it under the given dataId in this instance's memory map and in the disk cache.
 */
package com.alibaba.wireless.configcenter.support.getter;

import com.alibaba.wireless.configcenter.model.ConfigData;

public class RemotePushConfigGetter extends BaseConfigGetter {

	private ConfigData configData;

	public RemotePushConfigGetter(ConfigData configData) {
		this.configData = configData;
	}

	@Override
	public ConfigData get(String dataId) {

		if (configData != null) {
			/**
			 * 如果存在就放入缓存
			 */
			putMemoryCache(dataId, configData);
			putDiskCache(dataId, configData);
		}

		return configData;

	}

}
