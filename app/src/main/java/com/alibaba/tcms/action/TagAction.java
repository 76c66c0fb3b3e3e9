/*
 * Adds a tag (str1) for an app key through TCMPushIO and replies with a TCMResult string under
 * "data". Empty input gets receiver code -1. When setTag returns 203 or 310, a freshly fetched
 * client id is broadcast and setTag runs once more. Any other outcome is reported with receiver
 * code 0.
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

public class TagAction implements Action<CallTcmsParam>{
	/**
	 * Filled only in the constructor, since setContext is empty; used for the broadcast in
	 * process.
	 */
	private Context mCtx;

	static {
		ReportUtil.addClassCallTime(-661126736);
		ReportUtil.addClassCallTime(118018806);
	}

	public TagAction(Context ctx){
		this.mCtx=ctx;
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
		String tag=param.str1;
		Bundle b = new Bundle();
		//参数检查
		if(TextUtils.isEmpty(appKey)||TextUtils.isEmpty(tag)){
			// Code 2 with the parameter-error message when the key or the tag is empty; setTag is
			// not called.
			TCMResult<String> res = new TCMResult<String>(2,TCMSErrorInfo.MSG_PARAM_ERROR);
			b.putString("data",res.toString());
			resultReceiver.send(-1, b);
			return;
		}
		int ret=TCMPushIO.getInstance().setTag(appKey,tag);
		//203/310：获取clientId，广播更新后重试
		if(ret==203||ret==310){
			TCMResult<String> res= TCMPushIO.getInstance().getClientId(param.appKey,null);
			// Without code 0 here, nothing is broadcast and the first 203 or 310 is reported.
			if(res.getCode() == 0){
				Intent intent = new Intent("com.alibaba.tcms.TCMSRECEIVER");
				intent.putExtra("xpush_type", "com.alibaba.tcms.CLIENTID_UPDATE");
				intent.putExtra("xpush_data", res.getData());
		    	mCtx.sendBroadcast(intent);
		    	// The single retry follows the broadcast, and its code replaces the first one.
		    	ret=TCMPushIO.getInstance().setTag(appKey,tag);
			}
		}
		
		TCMResult<Boolean> res=new TCMResult<Boolean>();
		res.setCode(ret);
		// For example, 310 then 0 gives code 0 and data true; 310 twice gives code 310 and data
		// false.
		res.setData(ret==0);
		
		b.putString("data", res.toString());
		resultReceiver.send(0, b);
	}

}
