/*
 * Input for QrComponent.qrRegister; shopId must be set or nothing is launched, and qrCodeSize
 * defaults to 80.
 */
package com.taobao.login4android.membercenter.qrregister;

import com.ali.user.mobile.app.report.info.Location;
import com.alibaba.wireless.belrevia.Dog;

public class QrRegModel {
	public Long shopId;
	public Location location;
	public int qrCodeSize = 80;

	static {
		Dog.watch(279, "com.taobao.android:login4android_member_center");
	}
}
