/*
 * Bean of member string fields that fastjson fills from the "1688ext" entry in
 * LoginResponseData.getMemberModel. LoginCaller.storage copies its company, email, login id,
 * member id, nick and name into LoginStorage.
 */
package com.alibaba.wireless.common.user.mobile.api;

public class B2BMemberModel {

	private String memberId; // 会员ID
	private String loginId; // 登录ID
	private String name; // 姓名
	private String mobile; // 手机
	private String userId; // 用户ID
	private String nick; // 昵称
	private String companyName; // 企业名称
	private String email; // 邮箱

	/**
	 * Public no-argument constructor lets fastjson create the object before assigning fields
	 * through the setters.
	 */
	public B2BMemberModel() {
		super();
	}

	public String getCompanyName() {
		return companyName;

	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;

	}

	public String getEmail() {
		return email;

	}

	public void setEmail(String email) {
		this.email = email;

	}

	public String getLoginId() {
		return loginId;

	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;

	}

	public String getMemberId() {
		return memberId;

	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;

	}

	public String getMobile() {
		return mobile;

	}

	public void setMobile(String mobile) {
		this.mobile = mobile;

	}

	public String getName() {
		return name;

	}

	public void setName(String name) {
		this.name = name;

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
}
