/*
 * Replies with TCMPushIO's service time, wrapped in a TCMResult with code 0 and sent through the
 * ResultReceiver as the bundle's "data" string.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.alibaba.tcms.TCMPushIO;
import com.alibaba.tcms.TCMResult;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ServiceTimeAction implements Action<String> {

    static {
        ReportUtil.addClassCallTime(1861314360);
        ReportUtil.addClassCallTime(118018806);
    }

    @Override
    public void setContext(Context context) {
    }

    @Override
    public String parser(String action_data) {
        return action_data;
    }
    @Override
    public void process(String data, ResultReceiver resultReceiver) {
        // The input data is ignored; the reply depends only on the time held by the TCMPushIO
        // singleton.
        long serviceTimeMillis = TCMPushIO.getInstance().getServiceTime();
        TCMResult result = new TCMResult();
        result.setCode(0);
        result.setData(serviceTimeMillis);
        Bundle bundle = new Bundle();
        bundle.putString("data", result.toString());
        resultReceiver.send(0, bundle);
    }
    
   
	@Override
	public boolean checkLogin() {
		// Unlike GetChannelNoAction, this action declares that login is required.
		return true;
	}
}
