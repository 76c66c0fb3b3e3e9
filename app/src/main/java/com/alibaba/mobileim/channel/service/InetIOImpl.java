/*
 * Adapts InetIOInterface calls onto the InetIO singleton and casts accounts to WXContextDefault
 * where InetIO needs the concrete context. For asyncCall with the timer flag set, the callback for
 * five specific service ids is wrapped in WXIMAsycCallbackWrapper together with the account
 * context and timeout. Every other call passes its callback through unchanged.
 */
package com.alibaba.mobileim.channel.service;

import com.alibaba.mobileim.channel.LoginParam;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class InetIOImpl implements InetIOInterface{
	public static final String TAG = "InetIOImpl";

	static {
		ReportUtil.addClassCallTime(923279336);
		ReportUtil.addClassCallTime(-1776939919);
	}
	
	@Override
	public void asyncCall(IEgoAccount account, int serviceId, byte[] data, int offset, int length,
			int timeout,int type, boolean bTimerFlag,
			IIChannelCallback callback) throws Exception {
		if(bTimerFlag){
			// The cast requires the account to be a WXContextDefault; any other IEgoAccount throws
			// ClassCastException here.
			InetIO.getInstance().asyncCall(account.getAccount(), serviceId, data, offset, length, timeout, type,
					getStubCallback((WXContextDefault)account, serviceId, length, timeout, callback));
		}else{
			InetIO.getInstance().asyncCall(account.getAccount(), serviceId, data, offset, length, timeout, type, callback);
		}
	}
	
	@Override
	public void login(IEgoAccount account, LoginParam loginParam) {
		WXContextDefault wxContext = (WXContextDefault)account;
		
		InetIO.getInstance().login(wxContext, loginParam);
	}

	@Override
	public void logout(IEgoAccount account,int logoutUser) {
		InetIO.getInstance().logout(account, logoutUser, false);
	}
	
	@Override
	public IEgoAccount getEgoAccount(String account) {
		// Creates and caches a context the first time an account is looked up.
		return WXContextManager.getInstance().getWXContext(account);
	}
	
	@Override
	public void addWXSysListener(IWXSysListener listener, int eventType, DataNetworkManager manager) {
		WxLog.d(TAG, "addWXSysListener" + listener.hashCode());
		// The listener is called at once with the current network type, and it replaces any
		// listener registered under the same event type.
		manager.addDataNetworkListener(listener,eventType);
	}
	
	// 只有这几个服务号的回调需要包装
	private IIChannelCallback getStubCallback(WXContextDefault wxContext,
			int serviceId, int msgSize, int timeout,
			IIChannelCallback callback) {
		// Any service id outside these five keeps the caller's callback as is.
		if(serviceId != 16777245
				&& serviceId != 16777745
				&& serviceId != 67108865
				&& serviceId != 16777332
				&& serviceId != 16777345){
			return callback;
		}
		return new WXIMAsycCallbackWrapper(callback, wxContext, timeout);
	}

}
