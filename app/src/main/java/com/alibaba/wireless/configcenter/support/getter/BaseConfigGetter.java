/*
 * Shared base for the config getters. Each instance keeps its own dataId-to-ConfigData map as a
 * memory cache, and all instances use the deletable disk cache reached through CacheService.
 * Freshness is judged from a brief's lastModified timestamp. The cache methods lock on the getter
 * instance.
 */
package com.alibaba.wireless.configcenter.support.getter;

import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.configcenter.model.ConfigData;
import com.alibaba.wireless.configcenter.model.ConfigDataBrief;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseConfigGetter implements ConfigGetter {
	/**
	 * 默认配置中心 过期时间为1天
	 */
	private final static long ONE_DAY = 1000 * 60 * 60 * 24;
	/**
	 * The map is per instance, not static, so an entry put by one getter is only returned by that
	 * same getter's getFromMemoryCache.
	 */
	private Map<String, ConfigData> configs = new HashMap<String, ConfigData>();

	public synchronized ConfigData getFromMemoryCache(String dataId) {
		return configs.get(dataId);
	}

	public synchronized ConfigData getFromDiskCache(String dataId) {
		CacheService cacheService = ServiceManager.get(CacheService.class);

		return (ConfigData) cacheService.getDeletableCache().getCache(dataId);

	}

	/**
	 * 存到内存缓存
	 */
	public synchronized void putMemoryCache(String dataId, ConfigData config) {
		configs.put(dataId, config);
	}

	/**
	 * 存到硬盘缓存
	 */
	public synchronized void putDiskCache(final String dataId, final ConfigData config) {

		// The write is done inside a Runnable handed to AliThreadPool.runNow, and run() itself is
		// not synchronized.
		AliThreadPool.runNow(new Runnable() {
			@Override
			public void run() {
				CacheService cacheService = ServiceManager.get(CacheService.class);
				cacheService.getDeletableCache().putCache(dataId, config);

			}
		});

	}

	/**
	 * 当前时间与配置文服务端生成时间一天内视为缓存有效，没有时间信息视为过期
	 */
	public boolean isExpried(ConfigDataBrief configDataBrief) {

		if (configDataBrief != null) {
			long createTime;
			try {
				// lastModified is expected as epoch milliseconds. A null or non-numeric value
				// makes Long.valueOf throw NumberFormatException, so the brief counts as expired.
				createTime = Long.valueOf(configDataBrief.getLastModified());
			} catch (NumberFormatException e) {
				return true;
			}
			long currentTime = System.currentTimeMillis();

			/**
			 * 一天内未过期
			 */
			if ((currentTime - createTime) <= ONE_DAY) {
				return false;

			}

		}

		// A null brief also lands here and counts as expired.
		return true;

	}
}
