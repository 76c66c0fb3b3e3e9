/*
 * Receives ACCS channel callbacks and mostly logs them; onResponse is the one path with effects.
 * On status 200 it stops the AppMonitor timing. When the status is not 200 or the payload is null,
 * it reports a hyperloop_rpc_channel_failed event with device, network, status and payload
 * details. It then always hands the result to HyperloopHandler, which matches it to a pending
 * request by dataId.
 */
package com.alibaba.wireless.net.support.hyperloop;

import android.content.Context;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.taobao.accs.base.TaoBaseService;

import java.util.Properties;

public class HyperloopCallbackService extends TaoBaseService {
	private final static String TAG = "HyperloopCallbackService";
	
	private Context mContext ;
	
	@Override
	public void onCreate(){
		super.onCreate();
		// Kept so onResponse can read the connection type through HyperloopUtil.getConnectType.
		mContext = this;
		Log.i(TAG, "HyperloopCallbackService onCreate" );
	}
    
    @Override
    public void onBind(String configTag,int errorCode,ExtraInfo info){
    	Log.i(TAG, "Service "+configTag + " onBind, errcode:" + errorCode);
    }
    
    @Override
    public void onDisconnected(ConnectInfo info){
    	Log.i(TAG, info.host + " isInapp:"+info.isInapp + " isCenterHost:"+info.isCenterHost+"errorCode:" + info.errorCode + " detail:"+info.errordetail);
    }
    
    @Override
    public void onConnected(ConnectInfo info) {
    	Log.i(TAG,info.host + " isInapp:"+info.isInapp + " isCenterHost:"+info.isCenterHost);
    }
    
    @Override
    public void onData(String configTag, String userId, String dataId, byte[] data, ExtraInfo info) {
    	// new String(data) decodes with the platform default charset, and a null payload throws
    	// here.
    	Log.i(TAG, "Service "+configTag + " userId:" + userId+" onMessage:" +new String(data));
    }
    
    @Override
    public void onResponse(String configTag, String dataId, int errorCode, byte[] data, ExtraInfo info) {
    	
    	if(errorCode == 200){
    	    // Ends the "totalTime" measure of the Hyperloop/AccsPerformance stat only for status
    	    // 200, so failed calls never end it here.
    	    AppMonitor.Stat.end("Hyperloop", "AccsPerformance", "totalTime");
    	}
    	
    	Log.i(TAG, "Service "+configTag + " onResponse:" + (data == null ? "null" : "response is sure .") + "errorCode:" + errorCode + " dataId:" + dataId);
    	
    	// A status 200 that arrives with no payload still counts as a failure for reporting.
    	if(errorCode != 200 || data == null){
    		Properties p = new Properties();
    		p.put("deviceId", DeviceIDManager.getInstance().getDeviceID(null));
    		p.put("network", HyperloopUtil.getConnectType(mContext));
    		// errorCode goes into the Properties map as an Integer, not as a string.
    		p.put("errorCode", errorCode) ;
    		
    		if(data != null){
    			p.put("msg", new String(data));
    		}
    		p.put("dataId", dataId);
    		
    		UTLog.customEvent("hyperloop_rpc_channel_failed",p);
    	}
    	// Runs for success and failure alike, so a waiting request is released either way;
    	// configTag is passed as the handler's serviceId argument.
    	HyperloopHandler.getInstance().notifyRequestByDataId( configTag, dataId, errorCode, data);
    }
    
    @Override
    public void onSendData(String configTag, String dataId, int errorCode, ExtraInfo info) {
    	Log.i(TAG, "Service "+configTag + " onSendData:" + errorCode + " dataId:"+dataId);
    }
    
    @Override
    public void onUnbind(String configTag,int errorCode, ExtraInfo info){
    	Log.i(TAG, "onUnbind");
    }
    
    @Override
    public void onAntiBrush(boolean result,ExtraInfo info){
    	Log.i(TAG, "anti brush result:"+result);
    }
}
