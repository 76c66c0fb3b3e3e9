/*
 * Answers a request with the private channel number from SysUtil, wrapped in a TCMResult with code
 * 0 and sent as the bundle's "data" string.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.alibaba.tcms.TCMResult;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GetChannelNoAction implements Action<String> {
	static {
		ReportUtil.addClassCallTime(1177655300);
		ReportUtil.addClassCallTime(118018806);
	}

	public void process(String t, ResultReceiver resultReceiver) {
		// The incoming string is not used; the reply depends only on SysUtil.
		String action_data = SysUtil.getPrivateChannelNo();
		TCMResult result = new TCMResult();
		result.setCode(0);
		result.setData(action_data);
		Bundle bundle = new Bundle();
		bundle.putString("data", result.toString());
		resultReceiver.send(0, bundle);
	}

	public String parser(String originMsg) {
		return originMsg;
	}

	@Override
	public boolean checkLogin() {
		// Declares that this action does not require login.
		return false;
	}
	@Override
	public void setContext(Context context) {
	}
}
