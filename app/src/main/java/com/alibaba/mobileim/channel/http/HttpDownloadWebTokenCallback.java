/*
 * Sends HTTP GET requests that carry the account's web token as the wx_web_token parameter.
 * execute returns the response bytes in memory, and requestBigResource saves a large resource to a
 * destination file. The token is written into the caller's params map when the object is built,
 * and again just before each request, so a token stored in HttpTokenManager after construction is
 * still used. When the account is null no token is added and the map goes out as given.
 */
package com.alibaba.mobileim.channel.http;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class HttpDownloadWebTokenCallback  extends HttpWebTokenCallback {
	private String mUrl;
    private Map<String, String> mParams;
    /**
     * Set only by the five-argument constructor and null for the other one; requestBigResource
     * passes it on as the target file.
     */
    private String mDestFile;
    private static final String TAG = "HttpDownloadWebTokenCallback";

    static {
        ReportUtil.addClassCallTime(-366532787);
    }
    
    public HttpDownloadWebTokenCallback(EgoAccount account,String url,Map<String,String> params,IWxCallback callback){
        super(account, WXType.WXAppTokenType.webToken,callback);
        commonConstruct(url,params);
    }
    
    public HttpDownloadWebTokenCallback(EgoAccount account,String url,String destFile,Map<String,String> params,IWxCallback callback){
        super(account, WXType.WXAppTokenType.webToken,callback);
        commonConstruct(url,params);
        mDestFile = destFile;
    }
    
    private void commonConstruct(String url,Map<String,String> params){
        mUrl = url;
        mParams = params;
        // With a non-null account the params map must be non-null and mutable, because the token
        // is put into it here.
        if (mAccount != null) {
        	String token = HttpTokenManager.getInstance()
					.getWxWebToken(mAccount);
        	if(TextUtils.isEmpty(token)){
        		mParams.put("wx_web_token", HttpTokenManager.WRONG_WEB_TOKEN);
        	}else{
        		mParams.put("wx_web_token", token);
        	}
        }
        WxLog.i(TAG, "commonConstruct "+url);
    }
    @Override
    public byte[] execute() {
    	WxLog.i(TAG, "execute "+this.mUrl);
        byte[] ret = null;
        String token = "";
        if (mAccount != null) {
        	token = HttpTokenManager.getInstance()
					.getWxWebToken(mAccount);
        	// An empty token is replaced by the WRONG_WEB_TOKEN marker, so the parameter is
        	// present whenever an account is set.
        	mParams.put("wx_web_token", TextUtils.isEmpty(token) ? HttpTokenManager.WRONG_WEB_TOKEN : token);
        }
        HttpRequestGet req = new HttpRequestGet(mUrl,mParams,this);
        ret = req.requestResource();
        // When the inherited mData is non-null, it is returned in place of the bytes the request
        // produced.
        if(mData!=null){
            ret = mData;
        }
        
        return ret;
    }
    @Override
    protected String getURL() {
        return mUrl;
    }
    /**
     * Refreshes the token the same way execute does, then downloads to mDestFile and returns the
     * flag from HttpRequestGet.requestBigResource.
     */
    public boolean requestBigResource(){
    	if (mAccount != null) {
        	String token = HttpTokenManager.getInstance()
					.getWxWebToken(mAccount);
        	mParams.put("wx_web_token", TextUtils.isEmpty(token) ? HttpTokenManager.WRONG_WEB_TOKEN : token);
        }
        WxLog.i(TAG, "requestBigResource "+this.mUrl);
        HttpRequestGet req = new HttpRequestGet(mUrl,mDestFile,mParams,this);
        return req.requestBigResource();
    }

}
