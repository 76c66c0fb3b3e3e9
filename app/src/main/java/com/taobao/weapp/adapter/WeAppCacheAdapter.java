package com.taobao.weapp.adapter;

/**
 * Host-side cache with two levels, memory and persisted, each taking an expiry in seconds.
 */
public interface WeAppCacheAdapter {

	/**
	 * 默认过期时间7天
	 */
	final long DEFAULT_EXPRIED_SECONDS = 7*24*60*60L;
	
	/**
	 * 取内存缓存
	 * @param key
	 * @return
	 */
	public Object getFromMemoryCache(String key);
	
	/**
	 * 放入内存缓存
	 * @param key
	 * @param object
	 * @param expiresInSeconds 数据过期时间
	 * @return
	 */
	public boolean putMemoryCache(String key, Object object, long expiresInSeconds);
	
	/**
	 * 取持久缓存
	 * @param key
	 * @return
	 */
	public Object getFromPersistedCache(String key);
	
	/**
	 * 放入持久缓存
	 * @param key
	 * @param object
	 * @param expiresInSeconds 数据过期时间
	 * @return
	 */
	public boolean putPersistedCache(String key, Object object, long expiresInSeconds);
}
