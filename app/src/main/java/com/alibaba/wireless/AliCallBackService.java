/*
 * Receives callbacks from the push connection service that TaoBaseService hands to subclasses, and
 * only logs them. Covered events are service bind and unbind, send results, responses, incoming
 * data, connection changes and the anti-brush result. No callback forwards its data anywhere else.
 */
package com.alibaba.wireless;

import android.content.Context;
import android.util.Log;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.accs.utl.ALog;

public class AliCallBackService extends TaoBaseService {
	private static final String TAG = "AccsCallback";
	private Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		Log.d(TAG, "onCreate");
	}

	@Override
	public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
		Log.d(TAG, "onUnbind");

	}
	
	@Override
	public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
		Log.d(TAG, "Service " + serviceId + " onBind, errcode:"+errorCode);
	}
	
	@Override
	public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
		Log.d(TAG, "Service " + serviceId + " onSendData:" + errorCode + " dataId:" + dataId);
	}
	
	@Override
	public void onResponse(String serviceId, String dataId, int errorCode, byte[] data, ExtraInfo extraInfo) {
		// A null payload is logged as the text "null". Otherwise the bytes are decoded with the
		// platform default charset.
		Log.d(TAG, "Service " + serviceId + " onResponse:" + (data==null?"null":new String(data)) + "errorCode:"+errorCode);
	}
	
	@Override
	public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) {
		// The payload is decoded with the platform default charset, the same way as in onResponse.
		Log.d(TAG, "Service " + serviceId + " userId:"+userId + " onMessage:" +new String(data));
	}
	
	@Override
	public void onConnected(ConnectInfo connectInfo) {
		// Connection and anti-brush events go through the library's ALog. The other callbacks use
		// android.util.Log.
		ALog.d(TAG, connectInfo.host+" isInapp:"+connectInfo.isInapp + " isCenterHost:" + connectInfo.isCenterHost);
	}
	
	@Override
	public void onDisconnected(ConnectInfo connectInfo) {
		ALog.d(TAG, connectInfo.host+" isInapp:"+connectInfo.isInapp + " isCenterHost:" + connectInfo.isCenterHost + "errorCode:"+connectInfo.errorCode +" detail:" + connectInfo.errordetail);
	}
	
	@Override
	public void onAntiBrush(boolean isResult, ExtraInfo extraInfo) {
		ALog.d(TAG, "anti brush result:" +isResult);
	}

}
