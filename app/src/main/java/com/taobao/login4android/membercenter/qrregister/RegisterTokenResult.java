/*
 * Token-generation payload; QrRegisterActivity needs all three fields non-empty to build the
 * registration page URL.
 */
package com.taobao.login4android.membercenter.qrregister;

import com.alibaba.wireless.belrevia.Dog;

public class RegisterTokenResult {
	public String baseUrl;
	public String sessionId;
	public String token;

	static {
		Dog.watch(279, "com.taobao.android:login4android_member_center");
	}
}
