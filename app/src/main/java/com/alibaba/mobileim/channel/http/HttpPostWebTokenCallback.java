/*
 * Sends an HTTP POST, optionally with file parameters, that carries the account's current web
 * token. A 400 or 410 error becomes a retry instead of an error report.
 */
package com.alibaba.mobileim.channel.http;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public final class HttpPostWebTokenCallback extends HttpWebTokenCallback {
	private Map<String, String> mParams;
	private Map<String, String> mFileParams;
	private String mUrl;
	private static final String TAG = "HttpPostWebTokenCallback";

	static {
		ReportUtil.addClassCallTime(-260498203);
	}

	public HttpPostWebTokenCallback(EgoAccount account, String url,
		Map<String, String> params,IWxCallback callback) {
		this(account,url,params,null,callback);
	}
	
	public HttpPostWebTokenCallback(EgoAccount account, String url,
			Map<String, String> params,Map<String, String> fileParams,IWxCallback callback) {
		super(account, WXType.WXAppTokenType.webToken, callback);
		mParams = params;
		mFileParams = fileParams;
		mUrl = url;
		// The constructor only makes sure the wx_web_token key holds something and leaves a
		// supplied token alone. params must be non-null even when the account is null, since get
		// is called on it.
		if (TextUtils.isEmpty(mParams.get("wx_web_token"))) {
			mParams.put("wx_web_token", HttpTokenManager.WRONG_WEB_TOKEN);
		}
	}

	@Override
	protected byte[] execute() {

		byte[] ret = null;
		String token = "";
		if (mAccount != null) {
			token = HttpTokenManager.getInstance()
					.getWxWebToken(mAccount);
			// Overwrites whatever token the constructor left with the latest one from
			// HttpTokenManager.
			mParams.put("wx_web_token", TextUtils.isEmpty(token) ? HttpTokenManager.WRONG_WEB_TOKEN : token);
		}
		HttpRequestPost req = new HttpRequestPost(mParams, mFileParams, this, mUrl);
		ret = req.execute();
		if (mData != null) {
			ret = mData;
		}

		return ret;
	}
	
	@Override
	protected String getURL() {
		return mUrl;
	}
	
	@Override
	public void onError(int errorCode, String description) {
		// Both codes are handled the same way: super.retry() runs and the parent's onError is
		// skipped, so the callback receives no error for them here.
		if (errorCode==410 || errorCode==400) {
			super.retry();
			WxLog.d(TAG, "token expiress, start retry.");
		} else {
			super.onError(errorCode, description);
		}
	}
	
}
