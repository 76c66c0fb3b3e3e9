/*
 * Parses a CallTcmsParam and checks its app key. An empty key gets a code 2 parameter-error reply
 * with receiver code -1.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.TCMSErrorInfo;
import com.alibaba.tcms.action.param.CallTcmsParam;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TrafficStaAction implements Action<CallTcmsParam>{

	static {
		ReportUtil.addClassCallTime(-321429575);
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
	public CallTcmsParam parser(String param) {
		return CallTcmsParam.parse(param);
	}

	@Override
	public void process(CallTcmsParam p, ResultReceiver resultReceiver) {
		//1.参数检查
		if(TextUtils.isEmpty(p.appKey)){
			// Same error reply as the other actions: code 2, the parameter-error message, under
			// "data".
			TCMResult<String> res = new TCMResult<String>(2,TCMSErrorInfo.MSG_PARAM_ERROR);
			Bundle b=new Bundle();
			b.putString("data",res.toString());
			resultReceiver.send(-1, b);
			return;
		}
	}
}
