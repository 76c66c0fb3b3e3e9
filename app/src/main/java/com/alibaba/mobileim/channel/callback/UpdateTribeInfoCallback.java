/*
 * Adapts the reply to a tribe info update by unwrapping a single ImRspTribe. It forwards the reply
 * through onSuccess when its retcode is 0 and turns a non-zero retcode into onError with the reply
 * data as the message. Any other single object is reported as error -1 with the parse-error
 * resource string.
 */
package com.alibaba.mobileim.channel.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.sdk.tribe.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UpdateTribeInfoCallback implements IWxCallback{

	private IWxCallback callback;

	static {
		ReportUtil.addClassCallTime(52989666);
		ReportUtil.addClassCallTime(851513030);
	}
	
	public UpdateTribeInfoCallback(IWxCallback callback){
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(Object... result) {
    	// Null or wrong-length results produce no callback, so a caller waiting on this one gets
    	// no answer.
    	if (result != null && result.length == 1) {
			if (result[0] instanceof ImRspTribe) {
				ImRspTribe rspTribe = (ImRspTribe) result[0];
				if(rspTribe.getRetcode() == 0 ){
					if(callback != null){
						callback.onSuccess(rspTribe);
					}			
				}else{
					if (callback != null) {
						callback.onError(rspTribe.getRetcode(), rspTribe.getRspData());
					}
				}
			}else{
				if(callback != null){
					callback.onError(-1, SysUtil.getApplication().getString(R.string.wxsdk_tribe_parse_error));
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
