/*
 * Plain holder for the session values that a successful login produces; every field is public, and
 * nothing checks or fills them here.
 */
package com.ali.user.mobile.login.biz;

/**
 * 登陆成功后暂时存放的session bean 。可能是会话的一部分。
 * 
 * */
public class TemporarySession {
	
	public String autoLoginToken;
	
	public String sid;
	
	public String userId;
	
	public String havanaSsoToken;
	
	public String headPicLink;
	
	public String ssoToken;
	
	public String nick;
	
	public long sessionExpireTime;
	
	public int site;
	
	public String email;

}
