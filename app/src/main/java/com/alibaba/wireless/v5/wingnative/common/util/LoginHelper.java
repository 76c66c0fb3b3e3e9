/*
 * Static facade over login state: session and identity getters read the LoginStorage singleton,
 * while listener registration and the login call go to the service from AliMemberHelper.
 */
package com.alibaba.wireless.v5.wingnative.common.util;

import android.text.TextUtils;

import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;

public class LoginHelper {

	/**
	 * 隐藏构造函数
	 */
	private LoginHelper() {
	}

	/**
	 * Logged in means the stored sid is non-null and non-empty; the other identity fields are not
	 * checked.
	 */
	public static boolean isLogin() {
		return !TextUtils.isEmpty(LoginStorage.getInstance().getSid()) ? true : false;
	}

	public static String getSid() {
		return LoginStorage.getInstance().getSid();
	}

	public static String getLoginId() {
		return LoginStorage.getInstance().getLoginId();
	}

	public static String getMemberId() {
		return LoginStorage.getInstance().getMemberId();
	}

	public static String getUserId() {
		return LoginStorage.getInstance().getUserId();
	}

	/**
	 * A null listener fails fast with NullPointerException instead of reaching the service.
	 * Removal follows the same rule.
	 */
	public static void addLoginListener(LoginListener loginListener) {
		if (loginListener != null) {
			AliMemberHelper.getService().addLoginListener(loginListener);
		} else {
			throw new NullPointerException("loginListener is null");
		}
	}

	public static void removeLoginListener(LoginListener loginListener) {
		if (loginListener != null) {
			AliMemberHelper.getService().removeLoginListener(loginListener);
		} else {
			throw new NullPointerException("loginListener is null");
		}
	}

	public static void login() {
		AliMemberHelper.getService().login(true);
	}
}
