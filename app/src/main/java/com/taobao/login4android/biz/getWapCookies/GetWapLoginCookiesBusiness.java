/*
 * Requests WAP login cookies for the current user over RPC, sending the caller's apiReferer, and
 * returns the cookie strings from the response's result array. Null comes back when the session is
 * invalid, the response or its result is missing, or the post throws. With needTrace set, a
 * missing result also appends a failure event to the session trace.
 */
package com.taobao.login4android.biz.getWapCookies;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.pnf.dex2jar5;
import com.taobao.login4android.biz.getWapCookies.mtop.GetWapLoginCookiesResponseData;
import com.taobao.login4android.session.ISession;
import com.taobao.login4android.session.SessionManager;

/**
 * wap login cookies for auto refresh APIName=com.taobao.mtop.login.getWapLoginCookies
 * Version=1.0
 */
public class GetWapLoginCookiesBusiness {

	public String[] getWapCookies(String apiReferer, boolean needTrace) {
		dex2jar5.b(dex2jar5.a() ? 1 : 0);
		ISession mSession = SessionManager.getInstance(DataProviderFactory.getApplicationContext());
		if (mSession.checkSessionValid()) {
			RpcRequest request = new RpcRequest();
			request.API_NAME = "com.taobao.mtop.login.getWapLoginCookies";
			request.VERSION = "1.0";
			request.NEED_SESSION = true;
			request.NEED_ECODE = true;
			request.addParam("apiReferer", apiReferer);
			request.requestSite = DataProviderFactory.getDataProvider().getSite();

			try {
				GetWapLoginCookiesResponseData data = ServiceFactory.getService(RpcService.class).post(request,
						GetWapLoginCookiesResponseData.class, mSession.getUserId());
				// A null response and a null result are both treated as failure.
				if (data != null && data.result != null) {
					return data.result;
				} else if (needTrace) {
					// This is not reached when post throws, because that exception is caught and
					// ignored without tracing.
					SessionManager.getInstance(DataProviderFactory.getApplicationContext()).appendEventTrace(
							", Event:refreshCookiesFailed");
				}
			} catch (Exception e) {

			}
		}
		return null;
	}
}
