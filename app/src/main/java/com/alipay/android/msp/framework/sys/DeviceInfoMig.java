/*
 * Holds a package-name constant and runs a static registration call when the class loads.
 */
package com.alipay.android.msp.framework.sys;

import com.alibaba.wireless.belrevia.Dog;

public class DeviceInfoMig {
	public static final String	PACKAGE_ALIPAY_HK		= "hk.alipay.wallet";

	static {
		Dog.watch(311, "com.alipay.android.app:minipaysdk");
	}
}
