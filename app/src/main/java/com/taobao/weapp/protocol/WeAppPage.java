/*
 * Pairs a parsed page protocol with a string map of client config updates; both checks report
 * whether a given key in that map holds a non-empty value.
 */
package com.taobao.weapp.protocol;

import com.taobao.weapp.utils.StringUtils;

import java.io.Serializable;
import java.util.Map;

public class WeAppPage implements Serializable{
	private static final long serialVersionUID = -2194504119570165056L;
	
	/**
	 * The protocol manager uses this as its protocol, filling it from the page cache when it is
	 * absent.
	 */
	public WeAppProtocol pageView;
	public Map<String,String> clientConfigUpdateInfo;
	/**
	 * 是否要更新模板缓存
	 */
	public boolean isUpdatePageCacheConfig(){
		return clientConfigUpdateInfo!=null && 
				!StringUtils.isEmpty(clientConfigUpdateInfo.get("pageCacheConfig"));
	}
	/**
	 * 是否要更新组件库
	 */
	public boolean isUpdateComponentLibrary(){
		return clientConfigUpdateInfo!=null && 
				!StringUtils.isEmpty(clientConfigUpdateInfo.get("moduleLib"));
	}
}
