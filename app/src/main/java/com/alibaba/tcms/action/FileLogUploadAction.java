/*
 * Replies to any string with a TCMResult of code 0 and data true, without reading the parameter.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.alibaba.tcms.TCMResult;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FileLogUploadAction implements Action<String>{

	/**
	 * Filled by setContext; process does not read it.
	 */
	private Context context;

	static {
		ReportUtil.addClassCallTime(1237476127);
		ReportUtil.addClassCallTime(118018806);
	}
	
	@Override
	public void setContext(Context ctx) {
		this.context=ctx;
	}

	@Override
	public boolean checkLogin() {
		// Returns false, unlike the actions here that parse CallTcmsParam.
		return false;
	}

	@Override
	public String parser(String param) {
		return param;
	}

	@Override
	public void process(String param, ResultReceiver resultReceiver) {
		TCMResult<Boolean> result=new TCMResult<Boolean>();
		result.setCode(0);
		result.setData(true);
		Bundle b=new Bundle();
		b.putString("data",result.toString());
		resultReceiver.send(0, b);
	}
}
