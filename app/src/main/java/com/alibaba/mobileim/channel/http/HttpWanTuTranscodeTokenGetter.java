/*
 * Fetches a transcode-type app token over the socket channel and blocks the calling thread until
 * the reply is handled. netIOGetWanTuToken sends the request with a JSON user-data string, then
 * waits on a lock looked up by token type. The inner callback caches any returned token in
 * HttpTokenManager and releases that lock on every outcome. Because the success callback carries
 * no value, callers read the token afterwards through fileIOGetWanTuToken.
 */
package com.alibaba.mobileim.channel.http;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetToken;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.sdk.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpWanTuTranscodeTokenGetter implements IHttpWantuTokenGetter {

	protected EgoAccount mAccount;
	/**
	 * The request thread parks on this lock and the inner callback wakes it.
	 */
	private WXGetWebTokenLock mLock;
	protected static final String TAG = "HttpWanTuWebTokenGetter";
	private WXType.WXAppTokenType mTokenType;

	static {
		ReportUtil.addClassCallTime(-726550567);
		ReportUtil.addClassCallTime(-478288579);
	}

	public HttpWanTuTranscodeTokenGetter(EgoAccount account) {
		this.mAccount = account;
		mTokenType = WXType.WXAppTokenType.wantuTranscodeToken;
		mLock = WXGetWebTokenLock.getWXGetWebTokenLock(mTokenType);
	}

	@Override
	public void setAccount(EgoAccount account) {
		this.mAccount = account;
	}

	@Override
	public void netIOGetWanTuToken(IWxCallback callback) {
		try {
			// When doWait returns false no request is sent and the method returns at once.
			if (mLock.doWait()) {
				SocketChannel.getInstance().getAppToken(mAccount, new WXGetWanTuTranscodeTokenCallback(callback),
						mTokenType, 10,creatUserData());
				// Blocks until the callback calls doNotifyAll; an interruption is only logged, and
				// the method returns before the reply.
				mLock.waitForNotify();
			}
		} catch (InterruptedException e) {
			WxLog.w(TAG, e);
			WxLog.e("WxException", e.getMessage(), e);
		}
	}

	/**
	 * Reads the token that the net fetch cached for this account.
	 */
	@Override
	public String fileIOGetWanTuToken(EgoAccount account) {
		return HttpTokenManager.getInstance().getWanTuTranscodeToken(account);
	}
	
	/**
	 * Builds the user-data JSON: with no account it stays an empty object, otherwise it holds a
	 * single appkey entry.
	 */
	private String creatUserData() {
		JSONObject data=new JSONObject();
		try {
			if(mAccount!=null){
				data.put("appkey", "APP_KEY_PLACEHOLDER");
			}
		} catch (JSONException e) {
			WxLog.w(TAG, "creatUserData", e);
		}
		if(IMChannel.DEBUG){
			if(IMChannel.DEBUG){
				WxLog.d(TAG + "@sv@pub", data.toString());
			}
		}

		return data.toString();

	}

	private class WXGetWanTuTranscodeTokenCallback implements IWxCallback{

		private IWxCallback callback;
		
		public WXGetWanTuTranscodeTokenCallback(IWxCallback callback){
			this.callback=callback;
		}
		
		@Override
		public void onSuccess(Object... result) {
			
			// Exactly one result, an ImRspGetToken, is expected; anything else is reported as
			// error 400.
			if(result!=null && result.length==1){
				ImRspGetToken imRspGetToken=(ImRspGetToken) result[0];
				if (imRspGetToken != null) {
					WxLog.v(TAG + "@pub", "ReqGetToken retcode:" + imRspGetToken.getRetcode()
								+ " type:" + imRspGetToken.getType());
				}
				if(imRspGetToken!=null){
					// Retcode -10 becomes an error whose text is the clientusedata "message" field
					// when present, else the bundled not-bound string.
					if(imRspGetToken.getRetcode()==-10){
						String msg=SysUtil.getApplication().getString(R.string.wxsdk_wantu_not_bind);
						try {
							JSONObject jsonObject=new JSONObject(imRspGetToken.getClientusedata());
							if(jsonObject.has("message")){
								msg=jsonObject.getString("message");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						onError(-10, msg);
						return;
					}
					String wxWebToken=imRspGetToken.getToken();
					// An empty token is not cached, yet the caller is still told of success.
					if(!TextUtils.isEmpty(wxWebToken)){
						HttpTokenManager.getInstance().setWanTuTranscodeToken(mAccount, wxWebToken);
					}
					if(callback!=null){
						callback.onSuccess();
					}
				}else{
					onError(400,"imRspGetToken empty");
					return;
				}
			}else{
				onError(400,"resp wrong");
				return;
			}
			
			// The error branches return early because onError already releases the lock, so each
			// reply wakes the waiting thread once.
			try {
				mLock.doNotifyAll();
			} catch (InterruptedException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		}

		@Override
		public void onError(int errCode, String description) {
			WxLog.d(TAG, "ReqGetToken onError:" + errCode + " " + description);
			if (callback != null) {
				callback.onError(errCode, description);
			}
			// Releasing here lets netIOGetWanTuToken return after a failed request.
			try {
				mLock.doNotifyAll();
			} catch (InterruptedException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		}

		@Override
		public void onProgress(int progress) {
			
		}
		
	}

}
