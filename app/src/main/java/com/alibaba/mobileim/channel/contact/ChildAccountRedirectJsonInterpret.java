/*
 * Adapts a raw reply for another callback. It takes the trimmed text after the first single quote
 * of the first result, up to the next quote, and passes it on in short or full form. A reply with
 * no quote, or with the value cntaobaounknown, becomes error 255 carrying the raw text.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChildAccountRedirectJsonInterpret implements IWxCallback{
	private IWxCallback mResult;
	private boolean mResultIsShort= true;//true,返回短格式的帐号，false，返回长格式的帐号

	static {
		ReportUtil.addClassCallTime(1087144597);
		ReportUtil.addClassCallTime(851513030);
	}

	public ChildAccountRedirectJsonInterpret(IWxCallback result, boolean resultIsShort){
		mResult = result;
		mResultIsShort = resultIsShort;
	}
	@Override
	public void onSuccess(Object... result) {
		IWxCallback callback = getCallback();
		if(callback == null)
			return;
		// A missing or empty result array is reported as error 1.
		if(result == null || result.length == 0){
			onError(1, "");
			return;
		}
		String jsonString = (String)result[0];
		// Example: "v='abc '" splits into ["v=", "abc "], so info becomes "abc"; text with no
		// quote gives one piece and error 255.
		String[] nickInfo = jsonString.split("'");
		String userId;
		if(nickInfo.length <= 1){
			onError(255, (String)result[0]);
			return;
		}
		
		String info = nickInfo[1].trim();
		if(info.equals("cntaobaounknown")){
			onError(255, (String)result[0]);
			return;
		}
		if(mResultIsShort)
			userId = AccountUtils.getShortUserID(info);
		else{
			userId = info;
		}
		callback.onSuccess(userId);
	}

	@Override
	public void onError(int errCode, String info) {
		IWxCallback callback = getCallback();
		if(callback != null){
			callback.onError(errCode, info);
		}
		
	}
	private IWxCallback getCallback(){
		return mResult;
	}

	@Override
	public void onProgress(int data) {
		
	}

}
