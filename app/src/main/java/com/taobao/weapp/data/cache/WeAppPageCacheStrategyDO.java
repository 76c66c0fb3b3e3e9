/*
 * Describes one page's caching rule: its load mode, its sync period in seconds and its remote
 * keys. getLoadType parses the loadType string once into an enum, and the isNoCache, isAsyncCache
 * and isSyncCache checks all go through it.
 */
package com.taobao.weapp.data.cache;

import java.io.Serializable;
import java.util.List;

/**
 * WeApp页面缓存策略
 *
 */
public class WeAppPageCacheStrategyDO implements Serializable {

	private static final long serialVersionUID = -5970630794489463811L;
	
	/**
	 * 缓存类型
	 */
	public String cacheType;
	
	/**
	 * 远程缓存key
	 */
	public List<String> cacheKey;
	
	/**
	 * 页面加载方式: no_cache(无缓存), sync_cache(强制同步加载), async_cache(异步加载,有缓存立即返回,同时异步请求服务更新)
	 */
	public String loadType;
	
	/**
	 * 缓存过期时间
	 */
	public long cacheSyncPeriod;
	
	/**
	 * Filled on the first getLoadType call; changes to loadType made after that call are not seen.
	 */
	private LoadType loadTypeEnum;
	
	public static enum LoadType {
		/** 无缓存*/
		no_cache,
		/** 同步更新*/
		sync_cache,
		/** 异步更新*/
		async_cache
	}
	
	/**
	 * 判断是否无缓存
	 * @return
	 */
	public boolean isNoCache() {
		return LoadType.no_cache == getLoadType();
	}
	
	/**
	 * 判断是否是异步更新
	 * @return
	 */
	public boolean isAsyncCache() {
		return LoadType.async_cache == getLoadType();
	}
	
	/**
	 * 判断是否是同步更新
	 * @return
	 */
	public boolean isSyncCache() {
		return LoadType.sync_cache == getLoadType();
	}
	
	/**
	 * 获取缓存类型
	 * @return LoadType
	 */
	public LoadType getLoadType() {
		// Parsing is case-sensitive, e.g. "async_cache" maps to async_cache while "ASYNC_CACHE" or
		// a null value falls back to no_cache.
		if(loadTypeEnum != null) {
			return loadTypeEnum;
		}
		
		if(loadType == null) {
			loadTypeEnum = LoadType.no_cache;
		} else {
			try {
				loadTypeEnum = LoadType.valueOf(loadType);
			} catch(Exception ex) {
				loadTypeEnum = LoadType.no_cache;
			}
		}
		
		return loadTypeEnum;
	}

}
