/*
 * Base for parsed replies: doRequest stores the HTTP status here and returns parse's result.
 */
package com.taobao.android.ssologinwrapper.remote;

public abstract class SsoRemoteResponse {
	
	public static final String UNKNOWERR = "unknow_err"; 
	public String mRetCode = null;
	public String mRetInfo = null;

	public int httpCode;
	
	public boolean mIsSuccess = false;
	public boolean isSuccess() {
		return mIsSuccess;
	}
	
	public abstract Object parse(byte[] data);
	
}
