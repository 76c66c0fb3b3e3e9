/*
 * Static helpers that fetch a page configuration asynchronously. The getPageConfig overloads fill
 * a missing page id or instance id with null and funnel into one method. That method builds a
 * PageConfigRequest whose param is the global request parameters serialized to JSON, then hands it
 * to the NetService with the caller's listener and cache flag. Results arrive only through that
 * listener.
 */
package com.alibaba.wireless.v5.roc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.GlobalParam;
import com.alibaba.wireless.roc.request.mtop.PageConfigRequest;
import com.alibaba.wireless.v5.roc.mtop.PageConfigResponse;

import java.util.Map;

/**
 * 统一入口类
 */
public class RocDataFetcher {
	
	/**
	 * 异步网络请求pageConfig
	 * @param listener 返回的监听器
	 */
	public static void getPageConfig(boolean useCacheBeforeNetRequest, String pos, NetDataListener listener){
		getPageConfig(useCacheBeforeNetRequest, pos, null, listener);
	}
	
	/**
	 * 异步网络请求pageConfig
	 * @param listener 返回的监听器
	 */
	public static void getPageConfig(boolean useCacheBeforeNetRequest, String pos, String pageId, NetDataListener listener){
		getPageConfig(useCacheBeforeNetRequest, pos, pageId, null, listener);
	}
	
	/**
	 * 异步网络请求pageConfig
	 * @param listener 返回的监听器
	 */
	public static void getPageConfig(boolean useCacheBeforeNetRequest, String pos, String pageId, String pageInstanceId, NetDataListener listener){
		PageConfigRequest request = new PageConfigRequest();
		request.setParam(getPageParam(pageId, pageInstanceId));
		request.setPos(pos);
		// The version field carries the debug flag as the string "true" or "false", not an app
		// version.
		request.setVersion(Boolean.toString(AliSettings.TAO_SDK_DEBUG));
		// Responses are parsed into PageConfigResponse, and the cache flag is passed unchanged
		// onto the NetRequest.
		asyncInvokeRemote(request, PageConfigResponse.class, listener, useCacheBeforeNetRequest);
	}
	
	/**
	 * 获取请求版面定位 
	 */
	private static String getPageParam(String pageId, String pageInstanceId){
		// Works on a clone so the ids put below do not change the shared global parameter map;
		// empty or null ids are left out rather than sent as blank keys.
		Map<String, String> param = (Map<String, String>) GlobalParam.getParams().clone();	
		if(!TextUtils.isEmpty(pageId)){
			param.put("pageId", pageId);
		}
		if(!TextUtils.isEmpty(pageInstanceId)) {
			param.put("pageInstanceId", pageInstanceId);
		}
		 return JSON.toJSONString(param);
	}
	
	
	/**
	 * @param mtopRequest
	 * @param responseClazz 
	 * @param listener
	 */
	private static void asyncInvokeRemote(Object mtopRequest, Class responseClazz, NetDataListener listener, boolean useCacheBeforeNetRequest)
	{
		NetService net = (NetService)ServiceManager.get(NetService.class);
		NetRequest request = new NetRequest(mtopRequest, responseClazz);
		request.setUseCacheBeforeNetRequest(useCacheBeforeNetRequest);
		net.asynConnect(request, listener);
	}
	
	
	/**
	 * @param mtopRequest
	 * @param responseClazz
	 * @return NetResult
	 */
	private static NetResult syncInvokeRemote(Object mtopRequest, Class responseClazz)
	{
		NetService net = (NetService)ServiceManager.get(NetService.class);
		NetRequest request = new NetRequest(mtopRequest, responseClazz);
		return net.syncConnect(request);
	}
}
