/*
 * Verifies a password and, on success, stores the returned token. internalRequest builds a
 * CloudAuthQPwdRequest from the actor, the server time in seconds, the password, a unique key and
 * the token. It sends the request over TCP when isUseTcpChannel allows it, and otherwise as an
 * HTTP POST, either blocking or asynchronous. parseResult turns the JSON reply into callback
 * calls: a non-zero return code becomes an error, and a non-empty token goes into mSyncEnv before
 * onSuccess is reported.
 */
package com.alibaba.mobileim.channel.cloud.message;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.cloud.common.CloudJsonNameConst;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.itf.CloudAuthQPwdRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.statistic.TBS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证Qpwd请求回调处理
 * 
 */
public class VerifySyncPwdCallback extends CloudRequestCallback {

	private String mPwd;
	
	public VerifySyncPwdCallback(EgoAccount account, int appId, IWxCallback cb, String pwd){
		super(account, appId, cb);
		mPwd = pwd;
	}
	
	@Override
	public void onSuccess(Object... values){
		// Accepts only exactly one non-null value, treated as the response text; any other shape
		// reports error 11.
		if(values != null && values.length==1 && values[0] != null)	{
			parseResult(((String)values[0]).getBytes());
		}	else	{
			onError(11, "");
		}
	}
	
	@Override
	protected void internalRequest() {
		internalRequest(false);
	}

	protected void internalRequest(boolean syncCall) {
		CloudAuthQPwdRequest request = new CloudAuthQPwdRequest();
		
		String actor = getActor();
		// getServerTime is divided by 1000, so 1234567 becomes 1234; that same seconds value feeds
		// addNow, addQpwd and addToken.
		long nowSec = (mEgoAccount.getServerTime())/1000;
		// Null or empty passwords become "", so addQpwd always gets a non-null string.
		if(TextUtils.isEmpty(mPwd)){
			mPwd = "";
		}
		String uniqKey = null;
		try{
			uniqKey = mSyncEnv.getCloudUniqKey();
		}catch(Exception e){
			WxLog.e("WxException", e.getMessage(), e);
		}
		// A lookup that throws or yields an empty key falls back to the literal "uniqkey".
		if(TextUtils.isEmpty(uniqKey)){
			uniqKey = "uniqkey";
		}
		request.addActor(actor);
		request.addNow(nowSec);
		request.addQpwd(nowSec, actor, mPwd);
		request.addKey(uniqKey);
		// If fetching the token throws, the failure is only logged and the request is still sent.
		try{
			request.addToken(mSyncEnv.getCloudToken(), nowSec, actor);
		}catch(Exception e){
			WxLog.e("WxException", e.getMessage(), e);
		}
		
		// The TCP path returns here, so syncCall only matters for HTTP.
		if(isUseTcpChannel())	{
			//优先使用TCP通道
			requestTcpChannel(request.getRequestParamForTcpChannel());
			return ;
		}
		if(syncCall)	{
			// A synchronous call parses the reply on the calling thread; the async call passes
			// this object, so the reply arrives through onSuccess.
			parseResult(HttpChannel.getInstance().syncPostRequest(HttpChannel.getCloudBaseUrl()+"imcloud/auth/chat/authQPwd", request.getParams()));
		}	else	{
			HttpChannel.getInstance().asyncPostRequest(HttpChannel.getCloudBaseUrl()+"imcloud/auth/chat/authQPwd", 
				request.getParams(), VerifySyncPwdCallback.this);
		}
	}

	private void parseResult(byte[] data){
		String temp = data != null ? new String(data) : null;
		if(temp != null){
			try {
				JSONObject json = new JSONObject(temp);
				// The name of the return-code field depends on the channel in use.
				int ret = json.getInt(CloudJsonNameConst.getRetCodeName(isUseTcpChannel()));
				if(ret != 0){
					if(mCallback != null){
						// Code 51004 maps to callback error 4; every other non-zero code maps to
						// 5.
						if(ret == 51004){	//密码错误
							mCallback.onError(4, "");
						}else{
							mCallback.onError(5, "");						
						}
					}
					if(mAppId == 2){
						//添加服务调用埋点
						TBS.Ext.commitEvent(24207, 0, temp, "0");
					}
					return;
				}
				//qtoken
				json = json.getJSONObject("result");
				String qToken = json.getString("token");
				// An empty token falls through to error 254, the same as null data or a JSON parse
				// failure.
				if(!TextUtils.isEmpty(qToken)){
					try{
						mSyncEnv.setCloudQToken(qToken);
					}catch(Exception e){
						WxLog.e("WxException", e.getMessage(), e);
					}
					if(mCallback != null){
						mCallback.onSuccess();
					}
					return;
				}
			} catch (JSONException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		}
		onError(254, "");
	}
	
	@Override
	protected int getCommonCmd() {
		return 8195;
	}

}
