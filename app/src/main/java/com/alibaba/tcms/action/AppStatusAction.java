/*
 * Enables or disables message push for one app key, using a parsed CallTcmsParam, and answers
 * through a ResultReceiver. process checks the key and calls enableMsgPush with bool1. On result
 * 203 or 310 it fetches the client id, broadcasts it and tries once more. The reply is a TCMResult
 * string under "data": receiver code -1 for a missing key, 0 otherwise.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alibaba.tcms.TCMPushIO;
import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.TCMSErrorInfo;
import com.alibaba.tcms.action.param.CallTcmsParam;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AppStatusAction implements Action<CallTcmsParam>{

	/**
	 * Set only by the constructor, since setContext is empty; a null context here would make the
	 * broadcast in process throw.
	 */
	private Context mCtx;

	static {
		ReportUtil.addClassCallTime(-705518391);
		ReportUtil.addClassCallTime(118018806);
	}

	public AppStatusAction(Context ctx){
		this.mCtx = ctx;
	}

	@Override
	public void setContext(Context ctx) {
	}

	@Override
	public boolean checkLogin() {
		return true;
	}

	@Override
	public CallTcmsParam parser(String param) {
		return CallTcmsParam.parse(param);
	}

	@Override
	public void process(final CallTcmsParam param, final ResultReceiver resultReceiver) {
		String appKey = param.appKey;
		boolean state = param.bool1;
		Bundle b=new Bundle();
		//参数检查
		if(TextUtils.isEmpty(appKey)){
			// Code 2 with the parameter-error message; TCMPushIO is not called at all.
			TCMResult<String> res = new TCMResult<>(2, TCMSErrorInfo.MSG_PARAM_ERROR);
			b.putString("data",res.toString());
			resultReceiver.send(-1, b);
			return;
		}
		//设置app状态
		int ret=TCMPushIO.getInstance().enableMsgPush(appKey,state);
		//203/310：获取clientId，广播更新后重试
		if(ret==203||ret==310){
			// The retry needs getClientId to return code 0; otherwise the first 203 or 310 is
			// reported unchanged.
			TCMResult<String> res= TCMPushIO.getInstance().getClientId(param.appKey,null);
			if(res.getCode() == 0){
				Intent intent = new Intent("com.alibaba.tcms.TCMSRECEIVER");
				intent.putExtra("xpush_type", "com.alibaba.tcms.CLIENTID_UPDATE");
				intent.putExtra("xpush_data", res.getData());
		    	// The update broadcast goes out before the second enableMsgPush call.
		    	mCtx.sendBroadcast(intent);
		    	ret=TCMPushIO.getInstance().enableMsgPush(appKey,state);
			}
		}
		//组包装
		TCMResult<Boolean> res=new TCMResult<Boolean>();
		res.setCode(ret);
		// Data is true only for code 0: a retry returning 0 gives code 0 and data true, while a
		// lasting 310 gives code 310 and data false, and the receiver code stays 0.
		res.setData(ret==0);
		b.putString("data",res.toString());
		resultReceiver.send(0, b);
	}

}
