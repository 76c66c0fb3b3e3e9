/*
 * Sends one synchronous auto-login request over Mtop and reports its cost and outcome to
 * analytics. autoLogin fills a ComTaobaoMtopLoginAutoLoginRequest from the caller's token, user id
 * and referer plus device ids from AppInfo. It brackets the blocking call with a begin and end
 * cost event, records a failure or success alarm, and returns the raw response.
 */
package com.alibaba.wireless.common.user.mobile.autologin;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.info.AppInfo;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Log;
import com.taobao.statistic.TBS;

import java.util.Properties;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class AutoLoginBusiness {
	public static final String TAG = "AutoLoginBusiness";

	public static final String PAGE = "Page_AutoLogin";

	/**
	 * Returns null when building or sending the request threw, so callers must null-check before
	 * calling isApiSuccess.
	 */
	public MtopResponse autoLogin(String autoToken, long userId, boolean needUI, String reffer) {
		TBS.Ext.commitEventBegin("Event_AutoLoginCost", null);
		final ComTaobaoMtopLoginAutoLoginRequest request = new ComTaobaoMtopLoginAutoLoginRequest();
		if (autoToken == null || autoToken.isEmpty()) {
			autoToken = autoToken;
		}
		request.autoLoginToken = autoToken;
		request.userId = userId;
		request.apdid = AppInfo.getInstance().getApdid();
		request.umidToken = AppInfo.getInstance().getUmid();
		request.needCookie = true;
		request.apiReferer = reffer;

		MtopResponse result = null;
		try {
			result = Mtop
					.instance(DataProviderFactory.getApplicationContext())
					.build(request, DataProviderFactory.getDataProvider().getTTID())
					.syncRequest();
		} catch (Exception e) {
			Log.d(TAG, "MtopResponse error, " + e.getMessage());
			e.printStackTrace();
		}
		// The end event is committed even after an exception, so each begin event always gets its
		// end.
		Properties props = new Properties();
		props.setProperty("appName", "B2B");
		TBS.Ext.commitEventEnd("Event_AutoLoginCost", props);
		if (result == null || !result.isApiSuccess()) {
			Properties paras = new Properties();
			// With a null response both the fail event and the alarm carry an empty error code.
			paras.setProperty("errorCode", result == null ? "" : result.getRetCode());
			TBS.Ext.commitEvent("Event_AutoLoginFail", paras);
			AppMonitor.Alarm.commitFail(PAGE, "autoLogin", result == null ? "" : result.getRetCode(),
					result == null ? "" : result.getRetMsg());
		} else {
			AppMonitor.Alarm.commitSuccess(PAGE, "autoLogin");
		}
		return result;
	}
}
