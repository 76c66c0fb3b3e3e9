/*
 * Wraps the wxlib POST request and short-circuits it when the params carry either fallback marker
 * from HttpTokenManager: the dumyKey sign key or the wrongWebToken web token.
 */
package com.alibaba.mobileim.channel.http;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.IWxCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * post请求
 *
 */
public class HttpRequestPost extends com.alibaba.wxlib.util.http.HttpRequestPost  {
    private static final String TAG = "HttpRequestPost";

    static {
        ReportUtil.addClassCallTime(411751348);
    }

    public HttpRequestPost(Map<String, String> params,Map<String, String> fileParams, IWxCallback jsonInterpret,String url) {
        super(params, fileParams, jsonInterpret, url);
    }
    public HttpRequestPost(Map<String, String> params, String url) {
        super(params, url);
    }
    
    /**
     * Adds no behavior to the parent's upload.
     */
    @Override
    protected byte[] doUploadHttpPost() {
        return super.doUploadHttpPost();
    }
    
    @Override
	public byte[] execute() {
		// The sign_key check runs first. Either match reports SIGN_ERROR_CODE through onSuccess
		// rather than an error callback, and returns those bytes without sending anything.
		if (params != null && params.containsKey("sign_key")) {

			String signKey = params.get("sign_key");
			if (!TextUtils.isEmpty(signKey) && signKey.equals("dumyKey")) {
				if (jsonInterpret != null) {
					jsonInterpret.onSuccess(SIGN_ERROR_CODE);
				}
				try {
					return SIGN_ERROR_CODE.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					WxLog.e(TAG, e.getMessage(), e);
				}
			}
		}
		// Reached when there is no sign_key, its value is not the marker, or encoding the error
		// code failed.
		if (params != null && params.containsKey("wx_web_token")) {

			String webToken = params.get("wx_web_token");
			if (!TextUtils.isEmpty(webToken)
					&& webToken.equals("wrongWebToken")) {
				if (jsonInterpret != null) {
					jsonInterpret.onSuccess(SIGN_ERROR_CODE);
				}
				try {
					return SIGN_ERROR_CODE.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					WxLog.e(TAG, e.getMessage(), e);
				}
			}
		}
		return super.execute();
	}

}
