/*
 * Stub for VR payment messages: no type counts as VR, and handling does nothing.
 */
package com.alipay.android.app.vr;

import com.alipay.android.msp.drivers.actions.UIAction;

public class VrPayMsgHandler {

	public static boolean isVrPay(int msgType)
	{
		return false;
	}
	public static void handleMsg(UIAction msgAction) {
	}
}
