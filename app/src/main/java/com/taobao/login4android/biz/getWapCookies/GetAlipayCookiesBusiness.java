/*
 * Fetches Alipay cookies for the logged-in user by posting an RPC request through RpcService. It
 * returns the parsed response data, or null when there is no valid session or the call throws.
 */
package com.taobao.login4android.biz.getWapCookies;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.pnf.dex2jar5;
import com.taobao.login4android.biz.getAlipayCookies.mtop.GetAlipayCookiesResponseData;
import com.taobao.login4android.session.ISession;
import com.taobao.login4android.session.SessionManager;

/**
 * alipay cookie for auto refresh 
 *
 */
public class GetAlipayCookiesBusiness {
	public GetAlipayCookiesResponseData getAlipayCookies() {
		dex2jar5.b(dex2jar5.a() ? 1 : 0);
		ISession mSession = SessionManager.getInstance(DataProviderFactory.getApplicationContext());
		// Without a valid session no request is sent, and the method falls through to return null.
		if(mSession.checkSessionValid()) {
			try {
				RpcRequest request = new RpcRequest();
				request.API_NAME = "com.taobao.mtop.login.getAlipayCookies";
				request.VERSION = "1.0";
				request.NEED_SESSION = true;
				request.NEED_ECODE = true;
				// The device's umid token is the one parameter added to the request.
				request.addParam("umidToken", AppInfo.getInstance().getUmidToken());
				request.requestSite = DataProviderFactory.getDataProvider().getSite();
				// The session's user id goes with the post. Any exception is swallowed, so callers
				// get the same null as for an invalid session.
				return ServiceFactory.getService(RpcService.class).post(request, GetAlipayCookiesResponseData.class, 
						mSession.getUserId());
			} catch (Exception e) {
				
			}
		} 
		return null;
	}
}
