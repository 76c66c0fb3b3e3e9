/*
 * Parses an integer string and passes it to the static TCMPushIO.setDebug; no reply is sent
 * through the ResultReceiver.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alibaba.tcms.TCMPushIO;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 设置xpush debug 模式
 *
 */
public class SetDebugAction implements Action<Integer>{
	static {
		ReportUtil.addClassCallTime(242615655);
		ReportUtil.addClassCallTime(118018806);
	}

	@Override
	public void setContext(Context ctx){
	}
	@Override
	public boolean checkLogin() {
		return false;
	}
	@Override
	public Integer parser(String param) {
		// Null or empty text gives null. Other text goes to Integer.parseInt, so "1" gives 1 and
		// "x" throws NumberFormatException.
		if(TextUtils.isEmpty(param)){
			return null;
		}
		return Integer.parseInt(param);
	}
	@Override
	public void process(Integer param, ResultReceiver resultReceiver) {
		TCMPushIO.setDebug(param);
	}

}
