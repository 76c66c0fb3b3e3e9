/*
 * Sends an HTTP POST to a fixed URL under the sign-token type rather than the web-token type. Its
 * parameters are signed for the account with WXUtil.getSignedHttpParam just before sending.
 */
package com.alibaba.mobileim.channel.http;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class HttpPostSignWebTokenCallback extends HttpWebTokenCallback {

	private Map<String, String> mParams;
	private String mUrl;

	static {
		ReportUtil.addClassCallTime(1023045442);
	}

	public HttpPostSignWebTokenCallback(EgoAccount account, String url,
			Map<String, String> params,IWxCallback callback) {
		super(account, WXType.WXAppTokenType.signToken, callback);
		mParams = params;
		mUrl = url;
	}

	@Override
	protected byte[] execute() {
		byte[] ret = null;
		if(null != mAccount){
			// Signing happens on each execute, not in the constructor. With a null account the
			// params are posted unsigned.
			mParams = WXUtil.getSignedHttpParam(mAccount, mParams);
		}
		HttpRequestPost req = new HttpRequestPost(mParams, null, this, mUrl);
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

}
