/*
 * Adapts the reply to a request for the user's own tribe info. A single ImRspTribe with retcode 0
 * goes to the wrapped callback's onSuccess. A non-zero retcode becomes onError with that code and
 * the reply data. Any other single value becomes onError(-1) with the localized parse-error
 * string.
 */
package com.alibaba.mobileim.channel.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.sdk.tribe.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GetMyTribeInfoCallback implements IWxCallback{

	private IWxCallback callback;

	static {
		ReportUtil.addClassCallTime(-1459953323);
		ReportUtil.addClassCallTime(851513030);
	}
	
	public GetMyTribeInfoCallback(IWxCallback callback){
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(Object... result) {
    	// A null or multi-element result is dropped silently, and the wrapped callback is not
    	// called at all.
    	if (result != null && result.length == 1) {
			if (result[0] instanceof ImRspTribe) {
				ImRspTribe rspTribe = (ImRspTribe) result[0];
				if(rspTribe.getRetcode() == 0 ){
					if(callback != null){
						callback.onSuccess(rspTribe);
					}
				}else{
					if(callback != null){
						callback.onError(rspTribe.getRetcode(), rspTribe.getRspData());
					}
				}
			}else{
				if(callback != null){
					callback.onError(-1,SysUtil.getApplication().getString(R.string.wxsdk_tribe_parse_error));
				}
			}
    	}
	}

	@Override
	public void onError(int errCode, String description) {
		if(callback != null){
			callback.onError(errCode, description);
		}
	}

	@Override
	public void onProgress(int progress) {
		
	}
}
