/*
 * Singleton getter that only reads its own memory map. This class never fills that map, so a miss
 * returns null.
 */
package com.alibaba.wireless.configcenter.support.getter;

import com.alibaba.wireless.configcenter.model.ConfigData;

public class MemoryCacheConfigGetter extends BaseConfigGetter {
	private static MemoryCacheConfigGetter instance = new MemoryCacheConfigGetter();

	public static MemoryCacheConfigGetter instance() {
		return instance;
	}

	@Override
	public ConfigData get(String dataId) {
		return getFromMemoryCache(dataId);
	}
}
