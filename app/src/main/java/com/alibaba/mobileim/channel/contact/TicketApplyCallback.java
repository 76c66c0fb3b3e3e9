/*
 * Wraps another IWxCallback. A successful raw JSON reply becomes a TicketApplyVO holding "code"
 * and "msg" when present, which is passed on; errors and progress are forwarded unchanged. A null
 * wrapped callback makes every event a no-op.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketApplyCallback implements IWxCallback {
	
	private IWxCallback callback;

	static {
		ReportUtil.addClassCallTime(-213354012);
		ReportUtil.addClassCallTime(851513030);
	}

	public TicketApplyCallback(IWxCallback callback) {
		this.callback = callback;
	}
	@Override
	public void onSuccess(Object... result) {
		// A reply that is not exactly one String becomes error 11; a JSON parse failure becomes
		// error 400 with the parser's message.
		if(result == null || result.length != 1 || !(result[0] instanceof String)){
			onError(11, "");
			return;
		}
		String strResult = (String)result[0];
		TicketApplyVO vo = new TicketApplyVO();
		try {
			JSONObject json = new JSONObject(strResult);
			if(json.has("code")){
				vo.code = json.getInt("code");
			}
			if(json.has("msg")){
				vo.message = json.getString("msg");
			}
			if(callback != null){
				callback.onSuccess(vo);
			}
		} catch (JSONException e) {
			onError(400,e.getMessage());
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
		if(callback != null){
			callback.onProgress(progress);
		}
	}

}
