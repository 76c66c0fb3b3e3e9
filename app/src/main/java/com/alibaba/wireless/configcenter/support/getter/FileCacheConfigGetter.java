/*
 * Singleton getter that reads a config from the shared disk cache and, on a hit, copies it into
 * this singleton's own memory map. A miss returns null.
 */
package com.alibaba.wireless.configcenter.support.getter;

import com.alibaba.wireless.configcenter.model.ConfigData;

public class FileCacheConfigGetter extends BaseConfigGetter {
	private static FileCacheConfigGetter instance = new FileCacheConfigGetter();

	public static FileCacheConfigGetter instance() {
		return instance;
	}

	@Override
	public ConfigData get(String dataId) {
		ConfigData configData = getFromDiskCache(dataId);
		if (configData != null) {
			putMemoryCache(dataId, configData);
		}
		return configData;

	}
}
