/*
 * Sends the SSO remote calls through the shared RpcService. Each method builds a fresh RpcRequest
 * with an API name, a version and its parameters, sets the request site from the data provider,
 * and posts it, getting back the reply parsed into the named response class. Calls do not depend
 * on each other and the object keeps no state of its own; the only outside state read is the
 * stored event trace that becomes the apiReferer of the token request.
 */
package com.taobao.android.sso.v2.service.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.pnf.dex2jar5;
import com.taobao.android.sso.v2.model.ApplySsoTokenRequest;
import com.taobao.android.sso.v2.model.ISsoRemoteParam;
import com.taobao.android.sso.v2.model.MtopComTaobaoSsologinAppinfogetResponseData;
import com.taobao.android.sso.v2.model.SSOV2AppImageGetResponseData;
import com.taobao.android.sso.v2.model.SSOV2ApplySsoTokenResponseData;
import com.taobao.android.sso.v2.model.SSOV2SsoLoginResponseData;
import com.taobao.android.sso.v2.model.SsoLoginRequest;
import com.taobao.android.sso.v2.service.SSOMtopService;

import java.util.HashMap;
import java.util.Map;

public class SSOMtopServiceImpl implements SSOMtopService{

	private static final String TAG = "Login.SSOMtopServiceImpl";

	/**
	 * Built on the first getInstance call and returned by every later call.
	 */
	private static SSOMtopServiceImpl ssoMtopServiceImpl;

	public static SSOMtopServiceImpl getInstance(){
		if(ssoMtopServiceImpl == null){
			ssoMtopServiceImpl = new SSOMtopServiceImpl();
		} 
		return ssoMtopServiceImpl;
	}

	private SSOMtopServiceImpl(){

	}

	/**
	 * Marks the request as needing the session and NEED_ECODE, and sends the request object and
	 * the security data as JSON strings; appContext and ssoRemoteParam are not read here.
	 */
	@Override
	public SSOV2ApplySsoTokenResponseData ssoverify(Context appContext,
			ISsoRemoteParam ssoRemoteParam, ApplySsoTokenRequest applySsoTokenRequest) {
		dex2jar5.b(dex2jar5.a() ? 1 : 0);
		RpcRequest rpcRequest = new RpcRequest();
		rpcRequest.API_NAME = "com.taobao.mtop.mLoginTokenService.applySsoTokenV2";
		rpcRequest.VERSION = "1.0";
		rpcRequest.NEED_ECODE = true;
		rpcRequest.NEED_SESSION = true;
	
		rpcRequest.addParam("ssoTokenApplyRequest", JSON.toJSONString(applySsoTokenRequest));
		rpcRequest.addParam("riskControlInfo", JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));
		// The ext map holds only apiReferer, so with no stored trace it becomes {"apiReferer":"No
		// Event Trace"}.
		Map<String, String> ext = new HashMap<String, String>();
		ext.put("apiReferer", getApiRefer());
		rpcRequest.addParam("ext", JSON.toJSONString(ext));
		rpcRequest.requestSite = DataProviderFactory.getDataProvider().getSite();
		return ServiceFactory.getService(RpcService.class).post(rpcRequest, SSOV2ApplySsoTokenResponseData.class);
	}

	/**
	 * The hid is sent three ways: as its own parameter, inside the tokenInfo JSON, and as the
	 * third argument to post; appContext and ssoRemoteParam are not read.
	 */
	@Override
	public SSOV2SsoLoginResponseData ssologin(Context appContext,
			ISsoRemoteParam ssoRemoteParam, SsoLoginRequest ssoLoginRequest) {
		dex2jar5.b(dex2jar5.a() ? 1 : 0);
		RpcRequest rpcRequest = new RpcRequest();
		rpcRequest.API_NAME = "com.taobao.mtop.mloginService.ssoLogin";
		rpcRequest.VERSION = "2.0";
		rpcRequest.addParam("hid", ssoLoginRequest.hid);
		rpcRequest.addParam("tokenInfo", JSON.toJSONString(ssoLoginRequest));
		rpcRequest.addParam("riskControlInfo", JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));
		// An empty map serializes to "{}", so ext is always present even with no content.
		rpcRequest.addParam("ext", JSON.toJSONString(new HashMap()));
		rpcRequest.requestSite = DataProviderFactory.getDataProvider().getSite();
		return ServiceFactory.getService(RpcService.class).post(rpcRequest, SSOV2SsoLoginResponseData.class, ssoLoginRequest.hid);
	}
	
	/**
	 * The master key is this app's own key from the data provider and only the slave key comes
	 * from the caller; mLoginToken goes to post, not into the parameters.
	 */
	@Override
	public SSOV2AppImageGetResponseData appImageGet(String appkey, String mLoginToken) {
		dex2jar5.b(dex2jar5.a() ? 1 : 0);
		RpcRequest rpcRequest = new RpcRequest();
		rpcRequest.API_NAME = "com.taobao.mtop.ssoLogin.appSsoPicGet";
		rpcRequest.VERSION = "1.0";
		rpcRequest.NEED_SESSION = true;
		rpcRequest.NEED_ECODE = true;
		rpcRequest.addParam("masterAppKey", DataProviderFactory.getDataProvider().getAppkey());
		rpcRequest.addParam("slaveAppKey", appkey);
		rpcRequest.requestSite = DataProviderFactory.getDataProvider().getSite();
		return ServiceFactory.getService(RpcService.class).post(rpcRequest, SSOV2AppImageGetResponseData.class, mLoginToken);
	}
	
	/**
	 * Unlike appImageGet, both keys come from the caller and neither NEED_SESSION nor NEED_ECODE
	 * is set.
	 */
	@Override
	public MtopComTaobaoSsologinAppinfogetResponseData getAuthAppInfo(String masterAppKey, String slaveAppKey, String mLoginToken) {
		dex2jar5.b(dex2jar5.a() ? 1 : 0);
		RpcRequest rpcRequest = new RpcRequest();
		rpcRequest.API_NAME = "mtop.com.taobao.ssologin.appinfoget";
		rpcRequest.VERSION = "1.0";
		rpcRequest.addParam("masterAppKey", masterAppKey);
		rpcRequest.addParam("slaveAppKey", slaveAppKey);
		rpcRequest.requestSite = DataProviderFactory.getDataProvider().getSite();
		return ServiceFactory.getService(RpcService.class).post(rpcRequest, MtopComTaobaoSsologinAppinfogetResponseData.class, mLoginToken);
	}
	
	/**
	 * Returns the "eventTrace" string stored in the "userinfo" preferences, or "No Event Trace"
	 * when there is no application context or no such entry.
	 */
	public static String getApiRefer() {
		String eventTrace = "No Event Trace";
		if (DataProviderFactory.getApplicationContext() != null) {
			// Mode 4 is Context.MODE_MULTI_PROCESS.
			SharedPreferences preferences = DataProviderFactory.getApplicationContext().getSharedPreferences("userinfo", 4);
			eventTrace = preferences.getString("eventTrace", "No Event Trace");
		}
		return eventTrace;
	}
}
