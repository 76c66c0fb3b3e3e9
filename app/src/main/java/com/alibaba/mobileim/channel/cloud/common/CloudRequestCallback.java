/*
 * Base for cloud sync requests sent as common commands over the TCP channel. A caller builds a
 * subclass with an account, app id and result callback, then calls request, which runs the
 * subclass's internalRequest. That method gathers parameters and must call requestTcpChannel,
 * which hands them and the subclass's command id to CloudTcpChannelSocket, with this object as the
 * reply callback. Errors and progress are relayed unchanged to the caller's callback.
 */
package com.alibaba.mobileim.channel.cloud.common;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.service.IEgoAccount;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class CloudRequestCallback implements IWxCallback {
    protected static final String TAG = "CloudRequestCallback";
	protected IWxCallback mCallback;
	protected EgoAccount mEgoAccount;
	protected int mAppId;
	protected IEgoAccount mSyncEnv;

	static {
		ReportUtil.addClassCallTime(-1905435339);
		ReportUtil.addClassCallTime(851513030);
	}

	/**
	 * 基类，抽象类,其子类应该含有公共方法,并且通过requestTcpChannel执行请求;
	 * 
	 * @param egoAccount
	 * @param cbConnect
	 */
	public CloudRequestCallback(EgoAccount egoAccount, int appId, IWxCallback cbConnect) {
		this.mEgoAccount = egoAccount;
		this.mCallback = cbConnect;
		// egoAccount must be non-null because it is dereferenced here; the interface view is kept
		// for subclasses.
		this.mSyncEnv = egoAccount.asInterface();
		this.mAppId = appId;
	}
	
	/**
	 * 请求
	 */
	public void request() {
		internalRequest();
	}

	/** 子类实现类，收集参数，传递请注意执行 {@link #requestTcpChannel(String)} **/
	protected abstract void  internalRequest();

	/** 
	 * 通过TCP通道发送请求
	 * @param params
	 */
	protected void requestTcpChannel(String params){	
		WxLog.d(TAG, "param:"+params+" cmd:"+getCommonCmd());
		CloudTcpChannelSocket.request(mEgoAccount, this, getCommonCmd(), params);
	}
	
	/** 子类实现，让具体cmd deliver。 **/
	protected abstract int getCommonCmd();

	/** Requests go through the TCP channel (requestTcpChannel), so answers have its field names. */
	protected boolean isUseTcpChannel() {
		return true;
	}

	@Override
	public void onError(int code, String info) {		
		WxLog.d(TAG, "onError: " + code + " info:" + info);
		if (mCallback != null) {
			mCallback.onError(code, info);
		}
	}

	@Override
	public void onProgress(int progress) {
		if (mCallback != null) {
			mCallback.onProgress(progress);
		}
	}

    protected String getActor() {
        // Converts the account ID with hupanIdToTbId, then encodes that value with Base64Util to
        // form the actor string returned to subclasses.
        String longUserId = AccountUtils.hupanIdToTbId(mEgoAccount.getID());
        return Base64Util.fetchEcodeLongUserId(longUserId);
    }
}
