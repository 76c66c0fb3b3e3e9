/*
 * Looks up the client id for an app key and passes TCMPushIO's own TCMResult string back under
 * "data". Parameter errors go back with receiver code -1. Lookups go back with 0, whatever code
 * the result itself holds.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alibaba.tcms.TCMPushIO;
import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.TCMSErrorInfo;
import com.alibaba.tcms.action.param.CallTcmsParam;
import com.alibaba.tcms.utils.PushLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ClientIdAction implements Action<CallTcmsParam>{
	/**
	 * Log tag used by PushLog in process.
	 */
	private static final String TAG="ClientIdAction";

	static {
		ReportUtil.addClassCallTime(-586815268);
		ReportUtil.addClassCallTime(118018806);
	}

	@Override
	public void setContext(Context ctx) {
	}

	@Override
	public boolean checkLogin() {
		return true;
	}

	@Override
	public void process(final CallTcmsParam param, final ResultReceiver resultReceiver) {
		// Logged before the check, so an empty key is also logged.
		PushLog.d(TAG, "process():"+param.appKey);
		if(TextUtils.isEmpty(param.appKey)){
			TCMResult<String> res = new TCMResult<String>(2,TCMSErrorInfo.MSG_PARAM_ERROR);
			Bundle b=new Bundle();
			b.putString("data",res.toString());
			resultReceiver.send(-1, b);
			return;
		}
		// A failed lookup stays inside the result's own code; the receiver still gets 0.
		TCMResult<String> result=TCMPushIO.getInstance().getClientId(param.appKey,null);
		Bundle b=new Bundle();
		b.putString("data",result.toString());
		resultReceiver.send(0, b);
	}

	@Override
	public CallTcmsParam parser(String param) {
		return CallTcmsParam.parse(param);
	}

}
