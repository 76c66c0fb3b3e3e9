/*
 * Sends one device token from a parsed CallTcmsParam to TCMPushIO.updateDeviceToken. It returns
 * that call's TCMResult string unchanged under "data". An empty app key gets a code 2
 * parameter-error reply with receiver code -1. Otherwise the receiver code is 0, whatever the
 * result holds.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alibaba.tcms.DeviceToken;
import com.alibaba.tcms.TCMPushIO;
import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.TCMSErrorInfo;
import com.alibaba.tcms.action.param.CallTcmsParam;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class UpdateDeviceTokenAction implements Action<CallTcmsParam>{

	static {
		ReportUtil.addClassCallTime(-633228592);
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
	public void process(final CallTcmsParam param, final ResultReceiver resultReceiver) {
		//参数检查
		if(TextUtils.isEmpty(param.appKey)){
			// Only appKey is checked; str1 and token are passed on without any check.
			TCMResult<String> res = new TCMResult<String>(2,TCMSErrorInfo.MSG_PARAM_ERROR);
			Bundle b=new Bundle();
			b.putString("data",res.toString());
			resultReceiver.send(-1, b);
			return;
		}
		// Sized for the one token added; a null token would still become the list's single
		// element.
		List<DeviceToken> tokens=new ArrayList<DeviceToken>(1);
		tokens.add(param.token);
		// The call gets str1 and the list, not appKey; any failure shows only in the result's own
		// code.
		TCMResult<String> result=TCMPushIO.getInstance().updateDeviceToken(param.str1,tokens);
		Bundle b=new Bundle();
		b.putString("data",result.toString());
		resultReceiver.send(0, b);
	}

}
