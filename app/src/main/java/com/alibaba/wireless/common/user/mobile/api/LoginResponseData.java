/*
 * Target type for fastjson when LoginCaller parses UnifyLoginRes.data, exposed through public
 * fields plus getters and setters. LoginCaller copies its values into SessionManager, and its
 * member data into LoginStorage when present. loginServiceExt may carry a JSON string under
 * "1688ext", which getMemberModel turns into a B2BMemberModel.
 */
package com.alibaba.wireless.common.user.mobile.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class LoginResponseData {
	
	public String phone; // 手机号
	public String sid;
	public String ecode;
	public String nick; // 会员昵称
	public String userId; // 用户ID
	/**
	 * A primitive long, so it stays 0 when the JSON lacks it.
	 */
	public long havanaId; //哈望ID
	/**
	 * Compared with the current time in seconds by adjustSessionExpireTime.
	 */
	public long loginTime;
	public String autoLoginToken;
	public String[] cookies;
	public String ssoToken;
	public String headPicLink;
	/**
	 * A value of 0 or below makes adjustSessionExpireTime use now plus 86400 when now is after
	 * loginTime.
	 */
	public long expires;
	public String havanaSsoToken;
	public Map<String, String> loginServiceExt;
	
	public String getPhone() {
		return phone;
		
	}
	public void setPhone(String phone) {
		this.phone = phone;
		
	}
	public String getSid() {
		return sid;
		
	}
	public void setSid(String sid) {
		this.sid = sid;
		
	}
	public String getEcode() {
		return ecode;
		
	}
	public void setEcode(String ecode) {
		this.ecode = ecode;
		
	}
	public String getNick() {
		return nick;
		
	}
	public void setNick(String nick) {
		this.nick = nick;
		
	}
	public String getUserId() {
		return userId;
		
	}
	public void setUserId(String userId) {
		this.userId = userId;
		
	}
	
	public long getHavanaId() {
		return havanaId;
		
	}
	public void setHavanaId(long havanaId) {
		this.havanaId = havanaId;
		
	}
	public long getLoginTime() {
		return loginTime;
		
	}
	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
		
	}
	public String getAutoLoginToken() {
		return autoLoginToken;
		
	}
	public void setAutoLoginToken(String autoLoginToken) {
		this.autoLoginToken = autoLoginToken;
		
	}
	public String[] getCookies() {
		return cookies;
		
	}
	public void setCookies(String[] cookies) {
		this.cookies = cookies;
		
	}
	public String getSsoToken() {
		return ssoToken;
		
	}
	public void setSsoToken(String ssoToken) {
		this.ssoToken = ssoToken;
		
	}
	public String getHeadPicLink() {
		return headPicLink;
		
	}
	public void setHeadPicLink(String headPicLink) {
		this.headPicLink = headPicLink;
		
	}
	public long getExpires() {
		return expires;
		
	}
	public void setExpires(long expires) {
		this.expires = expires;
		
	}
	
	public String getHavanaSsoToken() {
		return havanaSsoToken;
		
	}
	public void setHavanaSsoToken(String havanaSsoToken) {
		this.havanaSsoToken = havanaSsoToken;
		
	}
	
	public Map<String, String> getLoginServiceExt() {
		return loginServiceExt;
		
	}
	
	public void setLoginServiceExt(Map<String, String> loginServiceExt) {
		this.loginServiceExt = loginServiceExt;
		
	}
	
	/**
	 * Parses the "1688ext" string again on every call, returning a new object each time. The
	 * result is null when the map is null or that entry is null or empty.
	 */
	public B2BMemberModel getMemberModel(){
		B2BMemberModel model = null;
		
		if(loginServiceExt != null && !TextUtils.isEmpty(loginServiceExt.get("1688ext"))){
			String b2bext = loginServiceExt.get("1688ext");
			model = JSON.parseObject(b2bext, B2BMemberModel.class );
			
		}
		
		return model;
		
	}
	
	

}
