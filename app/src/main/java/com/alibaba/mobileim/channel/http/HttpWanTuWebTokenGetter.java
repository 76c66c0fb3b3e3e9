/*
 * Requests the web-type app token through the socket channel, holding the caller's thread on a
 * per-type lock until the reply is handled. The inner callback caches a non-empty token in
 * HttpTokenManager under the current account and forwards success or error to the caller's
 * callback. It releases the lock on each path. The cached value is then read back with
 * fileIOGetWanTuToken.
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

public class HttpWanTuWebTokenGetter implements IHttpWantuTokenGetter {

	protected EgoAccount mAccount;
	private WXGetWebTokenLock mLock;
	protected static final String TAG = "HttpWanTuWebTokenGetter@sv";
	private WXType.WXAppTokenType mTokenType;

	static {
		ReportUtil.addClassCallTime(1991334714);
		ReportUtil.addClassCallTime(-478288579);
	}

	public HttpWanTuWebTokenGetter(EgoAccount account) {
		this.mAccount = account;
		mTokenType = WXType.WXAppTokenType.wantuToken;
		// The lock is looked up by the same wantuToken type that is sent in the request.
		mLock = WXGetWebTokenLock.getWXGetWebTokenLock(mTokenType);
	}

	@Override
	public void setAccount(EgoAccount account) {
		// Later fetches and the callback's cache write use the new account; a reply already in
		// flight is stored under whichever account is set when it arrives.
		this.mAccount = account;
	}

	@Override
	public void netIOGetWanTuToken(IWxCallback callback) {
		try {
			// Sends only if doWait allows; the literal 10 and the user data are passed straight to
			// getAppToken.
			if (mLock.doWait()) {
				SocketChannel.getInstance().getAppToken(mAccount, new WXGetWanTuWebTokenCallback(callback),
						mTokenType, 10,creatUserData());
				// Returns once the callback releases the lock, or after logging an interruption.
				mLock.waitForNotify();
			}
		} catch (InterruptedException e) {
			WxLog.w(TAG, e);
			WxLog.e("WxException", e.getMessage(), e);
		}
	}

	@Override
	public String fileIOGetWanTuToken(EgoAccount account) {
		return HttpTokenManager.getInstance().getWanTuWebToken(account);
	}
	
	
	
	private String creatUserData() {
		JSONObject data=new JSONObject();
		try {
			if(mAccount!=null){
				// The appkey comes from SysUtil here; without an account the payload is "{}".
				data.put("appkey", SysUtil.getAppkey());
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

	private class WXGetWanTuWebTokenCallback implements IWxCallback{

		private IWxCallback callback;
		
		public WXGetWanTuWebTokenCallback(IWxCallback callback){
			this.callback=callback;
		}
		
		@Override
		public void onSuccess(Object... result) {
			
			// Replies other than a single result end as error 400 via onError, which also releases
			// the lock.
			if(result!=null && result.length==1){
				ImRspGetToken imRspGetToken=(ImRspGetToken) result[0];
				if (imRspGetToken != null) {
					WxLog.v(TAG, "ReqGetToken retcode:" + imRspGetToken.getRetcode()
								+ " type:" + imRspGetToken.getType());
				}
				if(imRspGetToken!=null){
					// For retcode -10 the default not-bound text is replaced by the "message"
					// field of the clientusedata JSON; unparsable JSON keeps the default.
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
					if(!TextUtils.isEmpty(wxWebToken)){
						// Cached under the account read at reply time; the caller's onSuccess gets
						// no arguments.
						HttpTokenManager.getInstance().setWuanTuWebToken(mAccount, wxWebToken);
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
			
			try {
				mLock.doNotifyAll();
			} catch (InterruptedException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		}

		@Override
		public void onError(int errCode, String description) {
			WxLog.d(TAG, "ReqGetToken onError:" + errCode + " " + description);
			// The caller hears of the failure before the waiting thread is woken.
			if (callback != null) {
				callback.onError(errCode, description);
			}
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
