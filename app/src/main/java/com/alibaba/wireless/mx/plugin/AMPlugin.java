/*
 * Base type for a plugin that is at once a cache, a built-in cache and an interceptor. Subclasses
 * supply the name, the enable switch, start and the context reset. The two cache lookups defined
 * here return null by default.
 */
package com.alibaba.wireless.mx.plugin;

import com.alibaba.wireless.mx.cache.IMBuildInCache;
import com.alibaba.wireless.mx.cache.IMCache;
import com.alibaba.wireless.mx.interceptor.IInterceptor;
import com.alibaba.wireless.net.NetRequest;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class AMPlugin implements IMCache, IMBuildInCache, IInterceptor {
	//初始化 plugin
	public abstract void start();


	public Object getCache(String key, boolean force, Class clz) {
		return null;
	}

	public abstract String getName();

	public abstract boolean isEnable();

	public abstract void setEnable(boolean enable);
	
	public Object getCacheFromCDN(NetRequest request, MtopResponse response) {
		return null;
	}
	
	public abstract void resetContext(PluginContext context);

}
