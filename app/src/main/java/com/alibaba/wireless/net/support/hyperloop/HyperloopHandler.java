/*
 * Tracks in-flight requests by dataId and decides when calls should stop using this channel.
 * Senders register a request with putRequest. When HyperloopCallbackService reports a response,
 * notifyRequestByDataId removes the request, wraps the status and payload in a HyperloopResponse
 * and invokes the request's callback; for synchronous requests it then wakes a thread waiting on
 * the request object. checkDegradeForResponse classifies failed responses, marks their action as
 * degraded and may switch on a global degrade flag, which setIsGlobalDegrade also persists in
 * SharedPreferences.
 */
package com.alibaba.wireless.net.support.hyperloop;

import android.content.Context;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class HyperloopHandler {
	private final String  TAG = "hyperloop.Handler";
	private volatile static HyperloopHandler instance = null ;
	/**
	 * Pending requests keyed by dataId, accessed in the shown methods only while holding the map's
	 * own monitor. An entry lives from putRequest until its response arrives or removeReuqest
	 * drops it.
	 */
	private volatile static LinkedHashMap<String, HyperloopRequest> requestQueen = new LinkedHashMap<String, HyperloopRequest>() ;
	
	private static Map<String ,Boolean> degradeConfig = new HashMap<String,Boolean>() ;
	/**
	 * Tri-state: null means the flag has not yet been read from SharedPreferences, and
	 * isGlobalDegrade() loads it lazily.
	 */
	private volatile static Boolean isGlobalDegrade = null ;
	
	private HyperloopHandler(){
		
	}
	public static HyperloopHandler getInstance(){
		if(instance == null) {
			synchronized (HyperloopHandler.class) {
				if(instance == null){
					instance = new HyperloopHandler();
				}
			}
		}
		
		return instance ;
	}
	
	/**
	 * A second put with the same dataId replaces the earlier request, which then never receives
	 * its response.
	 */
	public void putRequest(String dataId  , HyperloopRequest request){
		Log.i(TAG, "put "+request.toString());
		synchronized (requestQueen) {
			requestQueen.put(dataId, request);
		}
	}
	
	public HyperloopRequest removeReuqest(String dataId){
		
		synchronized (requestQueen) {
			return requestQueen.remove(dataId);
		}
	}
	
	public void notifyRequestByDataId(String serviceId , String dataId, int errorCode, byte[] data){
		Log.i(TAG, "accs errorCode "+errorCode);
		// Removing first means a duplicate or late callback for the same dataId finds nothing and
		// returns, so each request is answered at most once.
		HyperloopRequest request = removeReuqest(dataId);
		if(request == null){
			return;
		}
		Log.i(TAG, "notify "+request.toString());
		
		HyperloopResponse response = new HyperloopResponse();
		
		response.initHyperloopResponse(serviceId, dataId, errorCode, data);
		
		response.sync = request.sync;
		
		response.setAction(request.header.actionName);
		
		// The callback runs on the thread that delivered the response, before any synchronous
		// waiter is woken.
		request.onResponse(response);
		
		// wake up the caller blocked waiting on a synchronous request
		if(request.sync){
			// notify() must be called while holding the request's monitor, otherwise it throws
			// IllegalMonitorStateException.
			synchronized (request) {
				Log.i(TAG, "--------------notify-------------");
				request.notify();
			}
		}
		
	}
	
	public void netServiceDegrade(HyperloopResponse response){
	}
	
	public void decodeServiceDegrade(){
	}
	
	public void setDegrade(String actionName ,boolean isDegrade){
		degradeConfig.put(actionName, isDegrade);
	}
	
	public boolean isDegrade(String actionName){
		Boolean isDegrade = degradeConfig.get(actionName);
		
		// Actions that were never marked count as not degraded.
		return null == isDegrade ? false : isDegrade;
	}
	
	/**
	 * Checks run in order: transport failure, then API failure, then a decode failure. A decode
	 * failure counts only when the response's serialization type is the last one (JSON), since an
	 * earlier type still has a fallback. An API status of 9999 sets the in-memory global flag
	 * without persisting it, unlike setIsGlobalDegrade. Any hit marks the action degraded for
	 * later isDegrade calls and returns true. For example, an EVOPACK parse failure on an
	 * otherwise successful response returns false and marks nothing.
	 */
	public boolean checkDegradeForResponse(HyperloopResponse response){
		boolean isDegrade = false;
		
		if(!response.isResponseSuccess()){
			isDegrade = true ;
			Properties p = new Properties();
    		p.put("deviceId", DeviceIDManager.getInstance().getDeviceID(null));
    		p.put("status", isDegrade);
			UTLog.customEvent("hyperloop_rpc_temp_degrade",p);
		}else if(!response.isApiSuccess()){
			isDegrade = true ;
			if(HyperloopErrorConstant.INT_ERRCODE_GLOBAL_DEGRADE == response.getStatusCode()){
				isGlobalDegrade = true ;
				
				Properties p = new Properties();
	    		p.put("deviceId", DeviceIDManager.getInstance().getDeviceID(null));
	    		p.put("status", isDegrade);
				UTLog.customEvent("hyperloop_rpc_api_degrade",p);
			}else{
				Properties p = new Properties();
	    		p.put("deviceId", DeviceIDManager.getInstance().getDeviceID(null));
	    		p.put("status", isDegrade);
				UTLog.customEvent("hyperloop_rpc_temp_degrade",p);
			}
			isDegrade = true ;
		}else if(!response.isParseSuccess() && HyperloopCodec.isEndCodeType(response.getResponsepSerialType())){
			Log.i(TAG, "decode failed ");
			isDegrade = true ;
		}
		
		if(isDegrade){
			setDegrade(response.getAction(), true);
		}
		
		return isDegrade ;
	}
	
	/**
	 * Looks only at parsing, with no reporting and no change to degradeConfig.
	 */
	public boolean checkDecodeDegradeForResponse(HyperloopResponse response){
		boolean isDegrade = false;
		
		if(!response.isParseSuccess()){
			isDegrade = true ;
		}
		
		return isDegrade ;
	}
	
	/**
	 * After the first call the cached value wins, so a later change in SharedPreferences is not
	 * seen here unless setIsGlobalDegrade runs.
	 */
	public Boolean isGlobalDegrade(){
		if(isGlobalDegrade == null){
			isGlobalDegrade = getIsGlobalDegrade();
		}
		return isGlobalDegrade;
	}
	
	public void setIsGlobalDegrade(Boolean isGlobalDegrade){
		// Null is stored as false; commit() writes the preference synchronously before the event
		// is reported.
		if(isGlobalDegrade == null){
			isGlobalDegrade = false;
		}
		
		HyperloopHandler.isGlobalDegrade = isGlobalDegrade;
		
		Log.d(TAG, "setIsGlobalDegrade :"+isGlobalDegrade);
		
		AppUtil.getApplication().getSharedPreferences("global_degrade_config", Context.MODE_PRIVATE).edit().putBoolean("isGlobalDegrade", isGlobalDegrade).commit();
		
		Properties p = new Properties();
		p.put("deviceId", DeviceIDManager.getInstance().getDeviceID(null));
		p.put("status", isGlobalDegrade);
		
		UTLog.customEvent("hyperloop_rpc_global_degrade", p);
	}
	
	public boolean getIsGlobalDegrade(){
		// Defaults to false when the preference was never written.
		return AppUtil.getApplication().getSharedPreferences("global_degrade_config", Context.MODE_PRIVATE).getBoolean("isGlobalDegrade", false);
	}
}
