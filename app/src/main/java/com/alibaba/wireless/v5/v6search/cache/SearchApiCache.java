/*
 * Process-wide singleton that keeps byte arrays by string key in a static HashMap. getCache
 * returns null for an unknown key, and setCache replaces any earlier value for the same key.
 */
package com.alibaba.wireless.v5.v6search.cache;

import java.util.HashMap;
import java.util.Map;

public class SearchApiCache {
	
	private static SearchApiCache instance = new SearchApiCache();
	
	private static Map<String, byte[]> cacheApi = new HashMap<String, byte[]>();
	
	public static SearchApiCache getInstance(){
		return instance;
	}
	
	private SearchApiCache(){}
	
	public byte[] getCache(String key){
		return cacheApi.get(key);
	}
	
	public void setCache(String key, byte[] api){
		cacheApi.put(key, api);
	}
	
	public void removeCache(String key){
		cacheApi.remove(key);
	}
}
