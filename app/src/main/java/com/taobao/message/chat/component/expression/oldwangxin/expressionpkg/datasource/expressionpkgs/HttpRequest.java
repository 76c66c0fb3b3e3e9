/*
 * Base for runnable HTTP requests. Subclasses supply execute(), and run() first reports progress 0
 * to the optional IWxCallback, then calls execute() and drops the bytes it returns.
 * prepareHttpRequest stores a user agent and app type in statics that every instance shares. The
 * constructor normalizes the URL through checkHttpUrl, and getMonitorUrl reduces image URLs to
 * their host.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs;

import android.text.TextUtils;

import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class HttpRequest implements Runnable {
	protected static final int HTTP_ERROR_CODE_SocketTimeoutException = 1;
	protected static final int HTTP_ERROR_CODE_IllegalArgumentException = 4;
	protected static final int HTTP_ERROR_CODE_ClientProtocolException = 2;
	protected static final int HTTP_ERROR_CODE_IOException = 3;
    protected static final int HTTP_ERROR_CODE_Exception = 5;
    protected static final int HTTP_ERROR_CODE_OutOfMemoryError = 6;
    protected static final int HTTP_ERROR_CODE_AssertionError = 7;
    public static String sUserAgent;
	protected IWxCallback jsonInterpret;
	protected String url;
    protected static final String SIGN_ERROR_CODE = "{\"msg\":\"token校验失败\",\"code\":410}";
    public static final int TIMEOUT = 30 * 1000;
    public static final String	DEFAULT_ENCODE = "UTF-8";
	/**
	 * getAppType returns 0 until prepareHttpRequest runs.
	 */
	protected static int sAppType;
	
	public static void prepareHttpRequest(String userAgent, int appType){
		sUserAgent = userAgent;
		sAppType = appType;
	}
	
	protected HttpRequest(IWxCallback interpret, String requestUrl){
		jsonInterpret = interpret;
		url = checkHttpUrl(requestUrl);
	}
	
	/**
	 * 检查一下是否需要补上http
	 */
	public static String checkHttpUrl(String urlString){
		if(TextUtils.isEmpty(urlString)){
			return urlString;
		}

		WxLog.v("HttpRequest", "url before:" + urlString);
		StringBuilder builder = new StringBuilder();
		if(urlString.startsWith("//")){
			builder.append("http:");
			builder.append(urlString);
		}else{
			builder.append(urlString);
		}
		
		String reUrl = builder.toString();
		WxLog.v("HttpRequest", "url after:" + reUrl);
		return reUrl;
	}
	
	public static int getAppType(){
		return sAppType;
	}
	
	/**
	 * Leaves jsonInterpret and url null, so run skips the progress call.
	 */
	protected HttpRequest(){
		
	}

	@Override
	public void run() {
		if (null != jsonInterpret)
			jsonInterpret.onProgress(0);
		execute();
	}
	
	protected abstract byte[] execute();
	
	public class URLResult{
		public String url;
		public boolean result;
	}
	
	protected URLResult getMonitorUrl(String url){
		URLResult result = new URLResult();
		// The suffix check is case-sensitive: jpg and jpeg match in all-lower or all-upper case,
		// but gif and png only in lower case, so "a.PNG" gets result false.
		if(url != null && (url.endsWith("jpg") || url.endsWith("jpeg") || url.endsWith("JPEG") || url.endsWith("JPG") || url.endsWith("gif") || url.endsWith("png"))){
			try {
				result.url = new URL(url).getHost();
				result.result = true;
			} catch (MalformedURLException e) {
				e.printStackTrace();
				result.url = url;
				result.result = false;
			}
			
		}else{
			result.url = url;
			result.result = false;
		}
		
		return result;
	}
	
}
