/*
 * Holds the strings returned by the login call: sid, time, ecode, nick, userId, topSession,
 * logintime and token, plus checkCodeId and checkCodeUrl. Every field is a String, including the
 * time and id values, so any parsing into numbers or dates has to happen wherever they are read.
 * All fields start null, and each has a plain getter and setter.
 */
package com.taobao.video.vcp.impl.login;

import java.io.Serializable;

/**
 * @ClassName: UserLoginResult
 * @Description: 用户登录结果
 * 
 */

public class UserLoginResult implements Serializable {

	private String sid;
	/**
	 * The time and logintime fields are separate, and both are raw strings.
	 */
	private String time;
	private String ecode;
	private String nick;
	private String userId;
	private String topSession;
	private String logintime;
	private String token;
	/**
	 * These two fields have the same names and types as the fields of CheckCodeGetResult.
	 */
	private String checkCodeId;
	private String checkCodeUrl;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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

	public String getTopSession() {
		return topSession;
	}

	public void setTopSession(String topSession) {
		this.topSession = topSession;
	}

	public String getLogintime() {
		return logintime;
	}

	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCheckCodeId() {
		return checkCodeId;
	}

	public void setCheckCodeId(String checkCodeId) {
		this.checkCodeId = checkCodeId;
	}

	public String getCheckCodeUrl() {
		return checkCodeUrl;
	}

	public void setCheckCodeUrl(String checkCodeUrl) {
		this.checkCodeUrl = checkCodeUrl;
	}

}
