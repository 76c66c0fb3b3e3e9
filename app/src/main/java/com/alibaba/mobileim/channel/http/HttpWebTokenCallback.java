/*
 * Base for HTTP callbacks that need an app token: subclasses supply the URL and an execute step
 * that performs the request, and run() just calls execute so an instance can go on a thread.
 * Replies arrive as a JSON string in onSuccess, which forwards good codes, turns other codes into
 * errors and treats an expired-token code as a cue to retry. retry fetches a fresh token over the
 * socket channel, blocking on a per-type lock until the inner callback stores it, then runs
 * execute again, at most once.
 */
package com.alibaba.mobileim.channel.http;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetToken;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpWebTokenCallback implements IWxCallback, Runnable {

	private IWxCallback mCallback;

	private WXGetWebTokenLock mLock;
	protected EgoAccount mAccount;
	private final static String TAG = "HttpWebTokenCallback";
	private final static int TokenExpireError=410;
    /**
     * Set after the first retry so a second expiry ends as error 255 instead of looping.
     */
    private boolean isRetry;
	
	private WXType.WXAppTokenType mTokenType;
	/**
	 * Holds the bytes returned by the re-run execute during retry.
	 */
	protected byte[] mData;

	static {
		ReportUtil.addClassCallTime(2004325797);
		ReportUtil.addClassCallTime(851513030);
		ReportUtil.addClassCallTime(-1390502639);
	}

	protected HttpWebTokenCallback(EgoAccount account, WXType.WXAppTokenType type,
			IWxCallback callback) {
		this.mAccount = account;
		this.mCallback = callback;
		mTokenType = type;
		mLock = WXGetWebTokenLock.getWXGetWebTokenLock(type);
	}

	@Override
	public void onSuccess(Object... result) {
		if (mCallback != null && result!=null && result.length==1) {
			String r = (String) result[0];
			WxLog.v(TAG, getURL()+ "  result:" + r);
			// An empty body, a null callback or a result count other than one all end as error 11.
			if(TextUtils.isEmpty(r)){
				onError(11, "");
				return;
			}
			try {
				JSONObject json = new JSONObject(r);
				if (json.has("code")) {
					int code = json.getInt("code");
					// Example: {"code":500,"msg":"busy"} reaches onError(500,"busy"); "data" wins
					// over "msg" when both exist, and 410 triggers retry.
					if (code == 200||code==0) {
						mCallback.onSuccess(r);
					} else {
						if (TokenExpireError==code) {
							retry();
						}else{
							String data = "";
							if (json.has("data")) {
								data = json.getString("data");
							} else if (json.has("msg")) {
								data = json.getString("msg");
							}
							onError(code, data);
						}
					}
				} else if (json.has("retCode")) {
					int code = json.getInt("retCode");
					if (code == 0 || code==200) {
						mCallback.onSuccess(r);
					} else {
						if(1==code){
							retry();
						}else{
							String data = "";
							if (json.has("data")) {
								data = json.getString("data");
							} else if (json.has("msg")) {
								data = json.getString("msg");
							}
							onError(code, data);
						}
					}
				} else {
					// A JSON body with neither key is passed through as success.
					mCallback.onSuccess(r);
				}

			} catch (JSONException e) {
				WxLog.w(TAG, "onSuccess", e);
				onError(11, "");
			}
		} else {
			onError(11, "");
		}
	}

	@Override
	public void onError(int errCode, String description) {
		if (mCallback != null)
			mCallback.onError(errCode, description);
	}

	@Override
	public void onProgress(int progress) {
		if (mCallback != null)
			mCallback.onProgress(progress);
	}

	protected void retry() {
		if(isRetry){
			onError(255, "");
		}else{
			try {
				// Whether or not doWait lets a token request go out, and even after an
				// interruption, the flag is set and the request is executed again afterwards.
				if(mLock.doWait()){
					WxLog.d(TAG, "ReqGetToken retry:"+getURL());
					// No user data accompanies this token request.
					SocketChannel.getInstance().getAppToken(mAccount, new WXGetWebTokenCallback(), mTokenType, 10,null);
				    mLock.waitForNotify();
				}
			} catch (InterruptedException e) {
				WxLog.e(TAG, e.getMessage(), e);
			}
			isRetry=true;
			mData=execute();
		}
	}

	@Override
	public void run() {
		execute();
	}

	protected abstract String getURL();
	protected abstract byte[] execute();
	
	/**
	 * Stores the token from the reply and releases the lock on both success and error, including a
	 * missing or unparsable reply, so a bad reply still wakes retry.
	 */
	private class WXGetWebTokenCallback implements IWxCallback {

		@Override
		public void onSuccess(Object... result) {
			if (result != null && result.length == 1) {
				ImRspGetToken imRspGetToken = (ImRspGetToken) result[0];
				if (imRspGetToken != null) {
					WxLog.v(TAG, "ReqGetToken retcode:" + imRspGetToken.getRetcode()
							+ " type:" + imRspGetToken.getType());
				}
				if (imRspGetToken != null) {
					String wxWebToken = imRspGetToken.getToken();
					if (!TextUtils.isEmpty(wxWebToken)) {
						try {
							// The token string is itself JSON. Example:
							// {"uniqkey":"k","token":"t","expire":600} calls
							// setSignKeyAndToken(account,"k","t",600); a wx_web_token key takes
							// precedence, and a missing expire becomes 0.
							JSONObject json = new JSONObject(wxWebToken);
							if(json.has("wx_web_token")){
								String token = json.getString("wx_web_token");
								int expire = json.optInt("expire");
								HttpTokenManager.getInstance().setWxWebToken(mAccount, token, expire);
							}else if(json.has("uniqkey")&&json.has("token")&&mAccount!=null){
								String uniqKey=json.optString("uniqkey");
								String token = json.optString("token");
								int expire = json.optInt("expire");
								HttpTokenManager.getInstance().setSignKeyAndToken(mAccount, uniqKey, token, expire);
							}
							
						} catch (JSONException e) {
							WxLog.e(TAG, e.getMessage(), e);
						}
						
					}
				}
			}
			try {
				mLock.doNotifyAll();
			} catch (InterruptedException e) {
				WxLog.e(TAG, e.getMessage(), e);
			}
		}

		@Override
		public void onError(int errCode, String description) {
			WxLog.d(TAG, "ReqGetToken onError:" + errCode + " " + description);
			try {
				mLock.doNotifyAll();
			} catch (InterruptedException e) {
				WxLog.e(TAG, e.getMessage(), e);
			}
		}

		@Override
		public void onProgress(int progress) {

		}

	}
}
