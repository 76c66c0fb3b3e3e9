/*
 * Passes the first result through as a String to the wrapped callback and forwards errors
 * unchanged. A missing or empty result becomes error 1, and with no wrapped callback every event
 * is dropped.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChildAccountRedirectNewJsonInterpret implements IWxCallback{
	private IWxCallback resultCallback;

	static {
		ReportUtil.addClassCallTime(-582328395);
		ReportUtil.addClassCallTime(851513030);
	}

	public ChildAccountRedirectNewJsonInterpret(IWxCallback callback){
		resultCallback = callback;
	}
	@Override
	public void onSuccess(Object... result) {
		if(resultCallback == null)
			return;
		if(result == null || result.length == 0){
			onError(1, "");
			return;
		}
		
		resultCallback.onSuccess((String)result[0]);
	}

	@Override
	public void onError(int errCode, String info) {
		if(resultCallback != null){
			resultCallback.onError(errCode, info);
		}
	}

	@Override
	public void onProgress(int data) {
		
	}

}
