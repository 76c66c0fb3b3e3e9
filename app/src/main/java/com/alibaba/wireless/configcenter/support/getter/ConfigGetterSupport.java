/*
 * Resolves a config by dataId from four sources in turn: the memory getter, the disk getter, a
 * registered asset file, and finally a blocking remote pull. A cached or asset hit is returned at
 * once. When a cached hit is expired, or whenever the asset is used, a remote pull is started
 * through AliThreadPool.runNow. Its result, possibly null, is then passed to
 * ConfigServiceSupport.notifyConfigDataChange. Asset names must be registered with putConfigResId
 * before get can use them.
 */
package com.alibaba.wireless.configcenter.support.getter;

import com.alibaba.wireless.configcenter.model.ConfigData;
import com.alibaba.wireless.configcenter.support.ConfigServiceSupport;
import com.alibaba.wireless.core.util.AliThreadPool;

import java.util.HashMap;
import java.util.Map;

public class ConfigGetterSupport extends BaseConfigGetter {

	private static ConfigGetterSupport instance = new ConfigGetterSupport();
	/**
	 * Maps dataId to an asset file name. A dataId without an entry gives a null name, so the asset
	 * step returns null and the remote pull runs.
	 */
	private Map<String, String> configResIds = new HashMap<String, String>();

	public static ConfigGetterSupport instance() {
		return instance;
	}

	public void putConfigResId(String dataId, String configResId) {
		configResIds.put(dataId, configResId);
	}

	@Override
	public ConfigData get(final String dataId) {

		// 获取的顺序依次为:内存缓存 硬盘缓存 assetId 服务端

		ConfigData configData = null;

		configData = MemoryCacheConfigGetter.instance().get(dataId);

		// memory cache
		if (configData != null) {

			if (isExpried(configData.getBrief())) {
				// 去服务端异步获取，异步通知业务方
				AliThreadPool.runNow(new Runnable() {
					@Override
					public void run() {
						ConfigData configData = RemotePullConfigGetter.instance().get(dataId);
						ConfigServiceSupport.instance().notifyConfigDataChange(dataId, configData);

					}
				});

			}

		} else {
			// disk
			configData = FileCacheConfigGetter.instance().get(dataId);
			if (configData != null) {

				if (isExpried(configData.getBrief())) {
					// 去服务端异步获取，异步通知业务方
					AliThreadPool.runNow(new Runnable() {
						@Override
						public void run() {
							ConfigData configData = RemotePullConfigGetter.instance().get(dataId);
							ConfigServiceSupport.instance().notifyConfigDataChange(dataId, configData);

						}
					});

				}

			} else {

				// asset
				String configResId = configResIds.get(dataId);

				AssetConfigGetter assetConfigGetter = new AssetConfigGetter(configResId);
				configData = assetConfigGetter.get(dataId);
				if (configData != null) {
					// 去服务端异步获取，异步通知业务
					AliThreadPool.runNow(new Runnable() {
						@Override
						public void run() {
							ConfigData configData = RemotePullConfigGetter.instance().get(dataId);
							ConfigServiceSupport.instance().notifyConfigDataChange(dataId, configData);

						}
					});

				} else {

					// remote
					configData = RemotePullConfigGetter.instance().get(dataId);

				}

			}
		}

		return configData;

	}

}
