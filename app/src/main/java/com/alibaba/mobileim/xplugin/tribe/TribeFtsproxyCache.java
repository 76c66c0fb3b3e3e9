/*
 * Maps a tribe file's original network URL to its converted proxy preview URL in memory. put keeps
 * a pair only when both are non-empty network URLs. get returns the cached value, or its own
 * argument when that is empty, not a network URL, or not cached.
 */
package com.alibaba.mobileim.xplugin.tribe;

import androidx.collection.LruCache;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 群空间文件预览URL缓存，内存内的<key,value>，key是群空间的原始URL地址，value是这个原始URL的FTSPROXY URL地址
 */
public class TribeFtsproxyCache {

	private static LruCache<String, String> map;

	static {
		ReportUtil.addClassCallTime(44139640);
		// Holds at most 20 entries, so a 21st put evicts the least recently used mapping.
		map = new LruCache<String, String>(20);
	}

	/**
	 * 
	 * @param originUrl 原始文件URL
	 * @param ftsProxyUrl 原始文件转换的FTSPROXY URL
	 */
	public static void put(String originUrl, String ftsProxyUrl){
		if(!TextUtils.isEmpty(originUrl) && !TextUtils.isEmpty(ftsProxyUrl) && URLUtil.isNetworkUrl(originUrl) && URLUtil.isNetworkUrl(ftsProxyUrl)){
			map.put(originUrl, ftsProxyUrl);
		}
	}
	
	/**
	 * 获取缓存的FTSPROXY URL，如果没有缓存，返回原始URL
	 * @param key 原始文件URL
	 * @return 原始文件URL对应的FTSPROXY URL
	 */
	public static String get(String key) {
		if (TextUtils.isEmpty(key) || !URLUtil.isNetworkUrl(key)) {
			return key;
		}
		String ftsproxy = map.get(key);
		if(TextUtils.isEmpty(ftsproxy)){
			ftsproxy = key;
		}
		return ftsproxy;
	}
}
