/*
 * Public auto-login fields that processMtopResponse reads from the response's "model" field and
 * passes to onLoginSuccess and LoginStorage.
 */
package com.alibaba.wireless.common.user.mobile.api;

import java.util.Map;

public class LoginDataModel {

	public String autoLoginToken = null;
	public String[] cookies = null;

	public String ecode = null;
	public long expires = 0l;
	public long logintime = 0l;
	public String nick = null;
	public String sid = null;
	public String userId = null;
	public String ssoToken;
	public String headPicLink;
	public Map<String, Object> extendAttribute;

}
