/*
 * Wraps the wxlib GET request so that a URL already marked with the invalid web token never
 * reaches the network.
 */
package com.alibaba.mobileim.channel.http;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.cloud.message.CloudChatSyncUtil;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class HttpRequestGet extends com.alibaba.wxlib.util.http.HttpRequestGet  {

    static {
        ReportUtil.addClassCallTime(-1926389310);
    }
    
    public HttpRequestGet(String url, Map<String, String> param,IWxCallback jsonInterpret) {
        super(url, param, jsonInterpret);
    }
    
    public HttpRequestGet(String url, String destFile, Map<String, String> param,IWxCallback jsonInterpret) {
        super(url, destFile,param, jsonInterpret);
    }
     
    
	@Override
	public byte[] execute() {
		// Reads the token from the URL's query string, not from the params map. For example, a URL
		// ending in ?wx_web_token=wrongWebToken reports SIGN_ERROR_CODE through onSuccess and
		// returns its UTF-8 bytes.
		Map<String, String> map =  CloudChatSyncUtil.parseQueryString(url);
		if(map != null && map.containsKey("wx_web_token")){
			String webToken = map.get("wx_web_token");
			if(!TextUtils.isEmpty(webToken) && webToken.equals("wrongWebToken")){
				if(jsonInterpret != null){
					jsonInterpret.onSuccess(SIGN_ERROR_CODE);
				}
				try {
					return SIGN_ERROR_CODE.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					WxLog.e("WxException", "HttpRequestGet" + e.getMessage(), e);
				}
			}
		}
		return super.execute();
	}
}
