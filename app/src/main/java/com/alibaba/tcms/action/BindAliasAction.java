/*
 * Binds the alias in str1 to an app key through TCMPushIO and replies through a ResultReceiver
 * with a TCMResult string under "data". Empty input gets receiver code -1. When bindAlias returns
 * 203 or 310, a fetched client id is broadcast and bindAlias runs once more. Any other outcome is
 * reported with receiver code 0.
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

public class BindAliasAction implements Action<CallTcmsParam>{

	/**
	 * Only the constructor fills this, because setContext does nothing; the broadcast below relies
	 * on it.
	 */
	private Context mCtx;

	static {
		ReportUtil.addClassCallTime(26440553);
		ReportUtil.addClassCallTime(118018806);
	}

	public BindAliasAction(Context ctx){
		this.mCtx=ctx;
	}
	@Override
	public void process(final CallTcmsParam param, final ResultReceiver resultReceiver) {
		Bundle b=new Bundle();
		// The app key and the alias must both be non-empty; if either is empty, the reply is code
		// 2 and bindAlias is skipped.
		if(TextUtils.isEmpty(param.appKey)||TextUtils.isEmpty(param.str1)){
			TCMResult<String> res = new TCMResult<>(2,TCMSErrorInfo.MSG_PARAM_ERROR);
			b.putString("data",res.toString());
			resultReceiver.send(-1, b);
			return;
		}
		int ret=TCMPushIO.getInstance().bindAlias(param.appKey,param.str1);
		//203/310：获取clientId，广播更新后重试
		if(ret==203||ret==310){
			// If this lookup does not return code 0, no broadcast or retry happens and the first
			// result stands.
			TCMResult<String> res= TCMPushIO.getInstance().getClientId(param.appKey,null);
			if(res.getCode() == 0){
				Intent intent = new Intent("com.alibaba.tcms.TCMSRECEIVER");
				intent.putExtra("xpush_type", "com.alibaba.tcms.CLIENTID_UPDATE");
				intent.putExtra("xpush_data", res.getData());
		    	mCtx.sendBroadcast(intent);
		    	// There is only one retry; its code, whatever it is, replaces the first one.
		    	ret=TCMPushIO.getInstance().bindAlias(param.appKey,param.str1);
			}
		}
		
		TCMResult<Boolean> res=new TCMResult<Boolean>();
		res.setCode(ret);
		// For example, 203 then 0 yields code 0 and data true.
		res.setData(ret==0);
		b.putString("data", res.toString());
		resultReceiver.send(0, b);
	}

	@Override
	public void setContext(Context ctx) {}

	@Override
	public CallTcmsParam parser(String param) {
		return CallTcmsParam.parse(param);
	}

	@Override
	public boolean checkLogin() {
		return true;
	}
}
