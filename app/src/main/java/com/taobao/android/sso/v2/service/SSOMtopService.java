/*
 * Declares the four SSO remote calls, each returning a typed response: a token request, a token
 * login, and two lookups keyed by master and slave app keys.
 */
package com.taobao.android.sso.v2.service;

import android.content.Context;

import com.taobao.android.sso.v2.model.ApplySsoTokenRequest;
import com.taobao.android.sso.v2.model.ISsoRemoteParam;
import com.taobao.android.sso.v2.model.MtopComTaobaoSsologinAppinfogetResponseData;
import com.taobao.android.sso.v2.model.SSOV2AppImageGetResponseData;
import com.taobao.android.sso.v2.model.SSOV2ApplySsoTokenResponseData;
import com.taobao.android.sso.v2.model.SSOV2SsoLoginResponseData;
import com.taobao.android.sso.v2.model.SsoLoginRequest;

public interface SSOMtopService {
	/**
	 * Requests an SSO token from a request object built by the caller, answering with the typed
	 * token response.
	 */
	SSOV2ApplySsoTokenResponseData ssoverify(Context appContext, ISsoRemoteParam ssoRemoteParam, ApplySsoTokenRequest applySsoTokenRequest);

	/**
	 * Logs in with the token details carried in the request object.
	 */
	SSOV2SsoLoginResponseData ssologin(Context appContext, ISsoRemoteParam ssoRemoteParam, SsoLoginRequest applySsoTokenRequest);
	
	/**
	 * Gets the image for the given app key.
	 */
	SSOV2AppImageGetResponseData appImageGet(String appkey, String mLoginToken);
	
	/**
	 * Gets information about a slave app as seen by a master app.
	 */
	MtopComTaobaoSsologinAppinfogetResponseData getAuthAppInfo(String masterAppKey, String slaveAppKey, String mLoginToken);

}
