/*
 * Forwards a JavaScript "request" call as a network request. The JSON parameters are mapped into a
 * WingRequestDO, which is sent as a POST through the NetService from ServiceLocator inside a
 * TaskExecutor2 task. The resulting BaseJsonResponse is returned through the WindVane callback
 * from a Runnable posted to Handler_.getMainHandler. buildRequestDo sets the isNeedWua field as a
 * side effect, so execute copies it straight after building, before another call can overwrite it.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import app.webview.WvResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.BaseJsonResponse;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.net.WingRequestDO;

import java.util.Set;

import logging.TaskExecutor2;

import service.ServiceLocator;

/**
 * 1.这里主要用于windvane网络传输的代理
 * 2.js的调用
 *   WINGMTOP.call('mtop','request',json);
 *   json数据格式为{api:'xxxx.xxxx',v:'1.0',data:{id:123,name:'abc'}}
 *
 */

public class MtopHandler extends AliWvApiPlugin implements AliWvJsInterface {

	private static final String REQUEST_ACTION = "request";
	private static final long DEFAULT_CACHE_TIME = 3000;
	/**
	 * Written by buildRequestDo and read by execute immediately afterwards; it is shared by all
	 * calls on this instance.
	 */
	boolean isNeedWua=false;

	private Context mContext;
	/**
	 * Copies api, v and ecode, then each entry of the data object as a string, except "wua", which
	 * is not sent and only sets isNeedWua. For example, data {id:123, wua:true} puts id="123" and
	 * sets the flag. A "wua" key with a null value throws when unboxed.
	 */
	private WingRequestDO buildRequestDo(JSONObject jsonData) {
		WingRequestDO requestDo = new WingRequestDO();
		isNeedWua=false;
		String apiStr = jsonData.getString("api");
		requestDo.setAPI_NAME(apiStr);
		String v = jsonData.getString("v");
		requestDo.setVERSION(v);
		Boolean needEcode = jsonData.getBoolean("ecode");
		requestDo.setNEED_ECODE(needEcode);
		
		// data is read as a string and parsed again, so it can be given either as a nested object
		// or as a JSON string.
		String dataStr = jsonData.getString("data");
		if (!TextUtils.isEmpty(dataStr)) {
			JSONObject dataObj = JSON.parseObject(dataStr);
			if (dataObj != null) {
				Set<String> keys = dataObj.keySet();
				for (String key : keys) {
					if(key.equals("wua")){
						boolean flag=dataObj.getBoolean(key);
						if(flag){
							isNeedWua=true;
						}else{
							isNeedWua=false;
						}
						continue;
					}
					String val = dataObj.getString(key);
					requestDo.put(key, val);
				}
			}

		}
		return requestDo;
	}

	@Override
	public boolean execute(String action, String paramsStr, final WVCallBackContext wvCallBackContext) {
		final WvResult result = new WvResult();
		if (action != null && action.equals(REQUEST_ACTION)) {
			// If paramsStr does not parse to an object, jsonData is null and buildRequestDo
			// throws.
			JSONObject jsonData = JSON.parseObject(paramsStr);
			
			WingRequestDO requestDo=buildRequestDo(jsonData);
			// Copied into a final local so the background task uses this call's flag even if a
			// later request resets the field.
			final boolean needWua=isNeedWua;
			
			final NetService netService = ServiceLocator.get(NetService.class);
			final NetRequest request = new NetRequest(requestDo, BaseJsonResponse.class);
			request.setMethodPost(true);
			request.setCyvoNixTime(DEFAULT_CACHE_TIME);
			TaskExecutor2.execute(new Runnable() {
				@Override
				public void run() {
					BaseJsonResponse temp = null;
					NetResult mResult = netService.syncConnect(request, null,needWua);
					// A missing result, missing data or data of another type all leave temp null,
					// which leads to an error reply.
					if(mResult != null && mResult.getData()!=null && mResult.getData() instanceof BaseJsonResponse){
						try{
							temp = (BaseJsonResponse) mResult.getData();	
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					
					final BaseJsonResponse resultData=temp;
					Handler_.getMainHandler().post(new Runnable() {
						
						@Override
						public void run() {
							// success is true exactly when a BaseJsonResponse was obtained, and
							// the same test chooses success or error on the callback.
							result.success = resultData != null;
							result.data = resultData;
							if (resultData != null) {
								wvCallBackContext.success(result.toString());
							} else {
								wvCallBackContext.error(result.toString());
							}
						}
					});
				}
			});
			return true;
		}
		// Actions other than "request" return true without replying.
		return true;
	}


	@Override
	public WvResult handler(AliWvContext context, String... params) {
		return null;
	}
	
}
