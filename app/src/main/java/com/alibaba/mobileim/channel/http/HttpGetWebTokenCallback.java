/*
 * Sends an HTTP GET to a fixed URL and returns the response bytes. The account's web token is
 * added to the params map once at construction and again on every execute.
 */
package com.alibaba.mobileim.channel.http;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class HttpGetWebTokenCallback extends HttpWebTokenCallback {
	private Map<String, String> mParams;
	private String mUrl;

	static {
		ReportUtil.addClassCallTime(830867653);
	}

	public HttpGetWebTokenCallback(EgoAccount account, String url,
			Map<String, String> params, IWxCallback callback) {
		super(account, WXType.WXAppTokenType.webToken, callback);
		mUrl = url;
		mParams = params;
		if (mAccount != null) {
			String token = HttpTokenManager.getInstance()
					.getWxWebToken(mAccount);
			if (TextUtils.isEmpty(token)) {
				mParams.put("wx_web_token", HttpTokenManager.WRONG_WEB_TOKEN);
			}else{
				mParams.put("wx_web_token", token);
			}
		}
	}

	@Override
	public byte[] execute() {
		byte[] ret = null;
		String token = "";
		if (mAccount != null) {
			token = HttpTokenManager.getInstance().getWxWebToken(mAccount);
			// An empty token is replaced by the WRONG_WEB_TOKEN marker, so the parameter is
			// present whenever an account is set.
			mParams.put("wx_web_token", TextUtils.isEmpty(token) ? HttpTokenManager.WRONG_WEB_TOKEN : token);
		}
		HttpRequestGet req = new HttpRequestGet(mUrl, mParams, this);
		// Uses execute, so the invalid-token check in this package's HttpRequestGet runs before
		// any network call.
		ret = req.execute();
		// When the inherited mData is non-null, it is returned in place of the raw response.
		if (mData != null) {
			ret = mData;
		}
		return ret;
	}

	@Override
	protected String getURL() {
		return mUrl;
	}

}
