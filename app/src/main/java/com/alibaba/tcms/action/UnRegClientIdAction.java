/*
 * Unregisters the client id given as the raw parameter string and replies with the resulting code
 * and a success flag.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alibaba.tcms.TCMPushIO;
import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.TCMSErrorInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UnRegClientIdAction implements Action<String>{

	static {
		ReportUtil.addClassCallTime(-1849311369);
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
	public String parser(String param) {
		// The string is passed on as is, with no JSON parsing.
		return param;
	}

	@Override
	public void process(String param, ResultReceiver resultReceiver) {
		Bundle b=new Bundle();
		if(TextUtils.isEmpty(param)){
			// The error reply is a TCMSErrorInfo string rather than a TCMResult, though it carries
			// the same code 2 and message.
			TCMSErrorInfo tcmsErrorInfo=new TCMSErrorInfo(2 , TCMSErrorInfo.MSG_PARAM_ERROR);
			b.putString("data",tcmsErrorInfo.toString());
			resultReceiver.send(-1, b);
			return;
		}
		// There is no 203/310 retry here: the code is reported directly, so 0 gives data true and
		// any other code gives false, with receiver code 0.
		int ret=TCMPushIO.getInstance().unregClientId(param);
		TCMResult<Boolean> res=new TCMResult<Boolean>();
		res.setCode(ret);
		res.setData(ret==0);
		b.putString("data",res.toString());
		resultReceiver.send(0, b);
	}

}
