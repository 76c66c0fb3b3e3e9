/*
 * Sends API requests through the NetService obtained from ServiceManager. Each call wraps the
 * input object and target class in a NetRequest and connects either synchronously, returning the
 * NetResult, or asynchronously, reporting to a NetDataListener. The shorter overloads pass null
 * params to the longer ones. The cache variants also set the use-cache-before-network flag.
 */
package com.alibaba.wireless.net;

import com.alibaba.wireless.core.ServiceManager;

import java.util.HashMap;

public class AliApiProxy {
	public AliApiProxy() {
	}
	
	/**
	 * Returns a new instance on every call; the class keeps no state to share.
	 */
	public static AliApiProxy getApiProxy(){
		return new AliApiProxy();
	}
	
	/**
	 * Blocks in NetService.syncConnect and hands back its NetResult unchanged.
	 */
	public NetResult syncApiCall(Object inputDO, final Class<?> clazz) {
		NetService netService = (NetService) ServiceManager.get(NetService.class);
		NetRequest mtopProxyRequest = new NetRequest(inputDO, clazz);
		return netService.syncConnect(mtopProxyRequest);
	}

	public void asyncApiCall(Object inputDO, final Class<?> clazz, final NetDataListener callBack) {
		asyncApiCall(inputDO, clazz, callBack, null);
	}

	public void asyncApiCacheCall(Object inputDO, final Class<?> clazz, final NetDataListener callBack) {
		asyncApiCacheCall(inputDO, clazz, callBack, null);
	}
	
	public void asyncApiCall(Object inputDO, final Class<?> clazz, final NetDataListener callBack, HashMap<String, String> apiParams) {
		NetService netService = (NetService) ServiceManager.get(NetService.class);
		NetRequest mtopProxyRequest = new NetRequest(inputDO, clazz);
		// Null params are skipped rather than set, which is the path the three-argument overloads
		// always take.
		if (apiParams != null) {
			mtopProxyRequest.setApiParams(apiParams);
		}
		netService.asynConnect(mtopProxyRequest, callBack);
	}

	public void asyncApiCacheCall(Object inputDO, final Class<?> clazz, final NetDataListener callBack, HashMap<String, String> apiParams) {
		NetService netService = (NetService) ServiceManager.get(NetService.class);
		NetRequest mtopProxyRequest = new NetRequest(inputDO, clazz);
		if (apiParams != null) {
			mtopProxyRequest.setApiParams(apiParams);
		}
		// Only this flag sets the cache variant apart from asyncApiCall, and it must be set before
		// asynConnect receives the request.
		mtopProxyRequest.setUseCacheBeforeNetRequest(true);
		netService.asynConnect(mtopProxyRequest, callBack);
	}

}
