/*
 * Holds a deep-link constant for the password recovery page and runs a static registration call
 * when the class loads.
 */
package com.alipay.android.msp.settings.base;

import com.alibaba.wireless.belrevia.Dog;

public class SettingsConstantsMig {

	// 找回密码
	public static final String	SETTING_FIND_PWD_HK		= "alipayhk://platformapi/startApp?appId=20000013&pwdType=ordinaryPassword";

	static {
		Dog.watch(311, "com.alipay.android.app:minipaysdk");
	}
}
